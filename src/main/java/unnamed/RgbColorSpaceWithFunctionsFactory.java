/*
 * Creates a ColorSpace.Rgb whose transfer curves are given as functions rather than parameters,
 * passing every argument unchanged to that constructor.
 */
package unnamed;

import android.graphics.ColorSpace;

import java.util.function.DoubleUnaryOperator;

abstract public class RgbColorSpaceWithFunctionsFactory {
    public static ColorSpace.Rgb createRgbColorSpaceWithFunctions(final String name,
                                                         final float[] primaries,
                                                         final float[] whitePoint,
                                                         final DoubleUnaryOperator oetf,
                                                         final DoubleUnaryOperator eotf,
                                                         float min,
                                                         float max){
        // oetf maps linear values to encoded values and eotf does the reverse; min and max bound
        // the valid range of each color component.
        return new ColorSpace.Rgb(name, primaries, whitePoint, oetf,  eotf,  min,  max);
    }
}
