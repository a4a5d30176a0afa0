// Stand-in for the caller-ID SDK's animation property (com.calldorado.ui.wic.animation.Property), which no registry
// serves: a named property of one value type that an animation sets on an object (as android.util.Property).
package com.calldorado.ui.wic.animation;

public abstract class Property {
    private final Class<?> type;
    private final String name;

    public Property(Class<?> type, String name) {
        this.type = type;
        this.name = name;
    }

    /** A property that cannot be set says so; settable ones override this. */
    public void set(Object object, Object value) {
        throw new UnsupportedOperationException("Property " + name + " of type " + type.getSimpleName() + " is read-only");
    }
}
