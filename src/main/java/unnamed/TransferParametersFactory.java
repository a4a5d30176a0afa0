/*
 * Builds ColorSpace.Rgb.TransferParameters from the seven coefficients a to g of a parametric
 * transfer curve, passed through unchanged.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class TransferParametersFactory {
    public static  ColorSpace.Rgb.TransferParameters createTransferParameters(
            double a,
            double b,
            double c,
            double d,
            double e,
            double f,
            double g) {
        return new ColorSpace.Rgb.TransferParameters(a, b, c, d, e, f, g);
    }
}
