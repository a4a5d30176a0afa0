/*
 * Loads a URL into an ImageView with Glide, doing nothing when any argument is null, the URL is
 * empty, or the activity is finishing or destroyed.
 */
package engine.app.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class GlideSafe {

   public static final GlideSafe INSTANCE = new GlideSafe();

   public static void loadImageSafely(Activity activity, String url, ImageView view) {
      if (activity != null && url != null && url.length() != 0 && view != null && !activity.isFinishing()
              && !activity.isDestroyed()) {
         // Glide requests are started on the main thread
         activity.runOnUiThread(() -> loadImage(activity, url, view));
      }
   }

   /**
    * The activity state is checked again here because the activity may end between posting and
    * running.
    */
   private static final void loadImage(Activity activity, String url, ImageView view) {
      // The activity may have gone away before the posted call runs
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         // DiskCacheStrategy.ALL keeps source and transformed images on disk, and
         // skipMemoryCache(false) leaves the memory cache in use.
         Glide.with(activity)
                 .load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                 .skipMemoryCache(false)
                 .into(view);
      }
   }

   private GlideSafe() {}
}
