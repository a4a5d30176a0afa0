/*
 * Creates a Typeface.Builder that loads a font from the given File.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;

public abstract class FileTypefaceFactory {
    public static Typeface.Builder fromFile(File file){
        return new Typeface.Builder(file);
    }
}
