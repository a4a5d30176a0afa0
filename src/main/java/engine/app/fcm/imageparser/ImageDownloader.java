package engine.app.fcm.imageparser;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Hears when LoadImage has tried every URL: the bitmaps by URL.
 */
public interface ImageDownloader {

    /**
     * Check each URL's entry before use; a map lookup gives null for a key it lacks.
     */
    void onImagesDownloaded(Map<String, Bitmap> imageMap);
}
