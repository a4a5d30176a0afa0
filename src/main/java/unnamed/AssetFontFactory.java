/*
 * Creates a Typeface.Builder that loads a font from an asset path through an AssetManager.
 */
package unnamed;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public abstract class AssetFontFactory {
    public static Typeface.Builder fromAsset(AssetManager am, String path){
        return new Typeface.Builder(am,path);
    }
}
