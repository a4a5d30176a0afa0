/*
 * Supplies one pager page per found image, each sized to a fixed share of the screen height. That
 * height is measured when the adapter attaches, then applied to each inflated page. It is also
 * passed to ImageAsyncTask, which each bind starts in order to load the image at that path.
 */
package com.galrifen.callerid.imagefinder.gallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.appnext.R;
import com.galrifen.callerid.imagefinder.DuplicateImageFindTask;
import com.galrifen.callerid.imagefinder.ImageAsyncTask;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<DuplicateImageFindTask.ImageHolder> images;
    private Context context;
    /**
     * Set in onAttachedToRecyclerView, which RecyclerView calls from setAdapter before it creates
     * any page.
     */
    private int itemHeight;

    public GalleryAdapter(Context context, List<DuplicateImageFindTask.ImageHolder> images) {
        this.images = images;
        this.context = context;

        System.out.println("GalleryAdapter.GalleryAdapter " + images);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View overlay;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            overlay = itemView.findViewById(com.galrifen.callerid.R.id.overlay);
        }

        public void setOverlayColor(@ColorInt int color) {
            overlay.setBackgroundColor(color);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(com.galrifen.callerid.R.layout.item_gallery, parent, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        itemView.setLayoutParams(layoutParams);
        return new ViewHolder(itemView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes the RecyclerView's context is an Activity; any other context makes this cast
        // throw ClassCastException.
        Activity activity = (Activity) recyclerView.getContext();
        Point size = new Point();
        // getSize reports the display size in pixels; a 1920 px tall display gives round(1920 ×
        // 0.6) = 1152 px pages.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Each page takes 60% of the screen height
        itemHeight = Math.round(size.y * 0.6f);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A new task starts on every bind, including rebinds of recycled holders. Tasks run in
        // parallel on the thread pool rather than on AsyncTask's serial default executor.
        new ImageAsyncTask(context, holder.imageView,itemHeight)
               .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,images.get(position).getPath());
    }

}
