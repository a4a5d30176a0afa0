/*
 * Static helper that wraps the FontVariationAxis constructor, pairing a font tag with a style
 * value.
 */
package unnamed;

import android.graphics.fonts.FontVariationAxis;

public abstract class FontAxisFactory {
    public static FontVariationAxis createAxis(String fontTag, float styleValue) {
        return new FontVariationAxis(fontTag, styleValue);
    }
}
