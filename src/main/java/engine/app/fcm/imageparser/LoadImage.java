/*
 * Downloads each image URL on a background thread, decodes it into a Bitmap and collects the
 * results in a map keyed by URL string. The constructors only set up the URL list. startLoading
 * runs the task, and the finished map goes to the downloader callback on the main thread.
 */
package engine.app.fcm.imageparser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadImage extends AsyncTask<Void, Void, Void> {

    private ImageDownloader downloader;
    private WeakReference contextRef;
    private Map images;
    private ArrayList urls;

    public LoadImage(Context context, ArrayList urls, ImageDownloader downloader) {

        contextRef = new WeakReference<>(context);
        this.downloader = downloader;
        images = new HashMap<>();
        this.urls = urls;
    }

    /**
     * Wraps the single URL in a one-item list so the same download loop handles both constructors.
     */
    public LoadImage(Context context, String s1, ImageDownloader downloader) {
        contextRef = new WeakReference<>(context);
        this.downloader = downloader;
        images = new HashMap<>();
        urls = new ArrayList();
        urls.add(s1);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // Each URL is fetched only once; failures are skipped.
        for (int i = 0; i < urls.size(); i++) {
            try {
                if (!images.containsKey(urls.get(i))) {
                    URL url = new URL((String) urls.get(i));
                    Bitmap b = BitmapFactory.decodeStream((InputStream)
                            url.getContent());
                    images.put((String) urls.get(i), b);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // The map holds only URLs whose fetch raised no exception, so it can be empty or smaller
        // than the input list.
        downloader.onImagesDownloaded(images);
    }

    public void startLoading() {
        // An AsyncTask instance runs only once, so calling this twice on one object throws
        // IllegalStateException.
        execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
