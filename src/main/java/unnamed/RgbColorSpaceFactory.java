/*
 * Creates a ColorSpace.Rgb from a name, primaries, white point and parametric transfer parameters
 * by calling the matching constructor directly.
 */
package unnamed;

import android.graphics.ColorSpace;

abstract public class RgbColorSpaceFactory {
    public static ColorSpace.Rgb createRgbColorSpace(final String name,
                                                final float[] primaries,
                                                final float[] whitePoint,
                                                ColorSpace.Rgb.TransferParameters params){
        return new ColorSpace.Rgb(name, primaries, whitePoint, params);
    }
}
