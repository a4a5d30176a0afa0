package com.galrifen.callerid.imagefinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one image file off the main thread, scaled down to about the given height, and shows it
 * in the image view. A file needs no context to decode, so the given one is not kept.
 */
public class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

    private final WeakReference<ImageView> imageViewRef;
    private final int height;

    public ImageAsyncTask(Context context, ImageView imageView, int height) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.height = height;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outHeight without allocating pixels.
        BitmapFactory.decodeFile(paths[0], options);
        int sampleSize = 1;
        // Halves the size while the image stays at least twice the wanted height.
        while (height > 0 && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(paths[0], options);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();
        // Nothing is shown if the view has been collected or the file failed to decode.
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
