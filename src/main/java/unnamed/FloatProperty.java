package unnamed;

import com.calldorado.ui.wic.animation.Property;

/**
 * Float-typed property; subclasses implement only the primitive setter.
 */
public abstract class FloatProperty extends Property {

    public FloatProperty(String namex) {
        super(Float.class, namex);
    }

    /**
     * A type-specific setter function, implemented by subclasses with the
     * primitive float value.
     *
     * @param object The object on which the property is set.
     * @param value  The value assigned to the property.
     */
    public abstract void setFloatValue(Object object, float value);

    /**
     * Unboxes the value and passes it to {@link #setFloatValue(Object, float)}.
     *
     * @param object The object on which the property is set.
     * @param value  The value assigned to the property.
     */
    public final void setFloatValueBoxed(Object object, Float value){
        setFloatValue(object, value);
    }

    /**
     * Forwards the value, which must be a Float, to
     * {@link #setFloatValueBoxed(Object, Float)}.
     *
     * @param object the object whose property is to be set
     * @param value  the value to set the property to
     */
    @Override
    public void set(Object object, Object value) {
        setFloatValueBoxed(object, (Float) value);
    }
}
