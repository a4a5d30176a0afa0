/*
 * Static helper that writes a given ColorSpace into the preferred decode color space field of
 * BitmapFactory.Options.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptionsInColorSpaceSetter {
    public static void setPreferredColorSpace(
            BitmapFactory.Options options, ColorSpace inPreferredColorSpace) {
        options.inPreferredColorSpace = inPreferredColorSpace;
    }
}
