/*
 * Shows the images held by the Gallery singleton in a pager, opened at the stored position. While
 * the user scrolls, the page leaving the screen is tinted toward the dark status-bar colour and
 * the page arriving is tinted back to the light one. The share button turns the current page's
 * file path into a content URI and passes it to a system chooser. Closing the activity clears
 * Picasso's cache.
 */
package com.galrifen.callerid.imagefinder.gallery;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.galrifen.callerid.R;
import com.galrifen.callerid.activities.BaseActivity;
import com.galrifen.callerid.imagefinder.DuplicateImageFindTask;
import com.squareup.picasso.ClearCache;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.File;

public class GalleryActivity extends BaseActivity implements DiscreteScrollView.ScrollListener<GalleryAdapter.ViewHolder>, DiscreteScrollView.OnItemChangedListener<GalleryAdapter.ViewHolder>, View.OnClickListener {

    private DiscreteScrollView scrollView;
    /**
     * Blends colorStart and colorEnd in the scroll callbacks; all three fields are set in
     * initViews, so those callbacks rely on it having run first.
     */
    private ArgbEvaluator argbEvaluator;
    private int colorStart;
    private int colorEnd;


    private void shareImage(Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image_with)));
    }

    @Override
    public void initViews() {
        argbEvaluator = new ArgbEvaluator();
        colorStart = ContextCompat.getColor(this, R.color.status_bar_color);
        colorEnd = ContextCompat.getColor(this, R.color.status_bar_color_dark);

        scrollView = findViewById(R.id.picker);

        System.out.println("GalleryActivity.onCreate " + Gallery.getInstance().getImages());

        scrollView.setAdapter(new GalleryAdapter(this, Gallery.getInstance().getImages()));
        scrollView.addScrollListener(this);
        scrollView.addOnItemChangedListener(this);



        // Gallery.position indexes the same list the adapter was given, so it must lie within that
        // list's bounds.
        scrollView.scrollToPosition(Gallery.getInstance().position);

        findViewById(com.appnext.R.id.home).setOnClickListener(this);
        findViewById(R.id.share_image).setOnClickListener(this);

        LinearLayout bannerLinear = findViewById(R.id.linear_banner);

        bannerLinear.addView(getAdView());

    }

    @Override
    public void setupListeners() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(ContextCompat.getColor(this, com.ironsource.sdk.mediation.R.color.white));

        // initViews finds its views with findViewById, so this layout must already be set when
        // that runs.
        setContentView(R.layout.activity_gallery);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.appnext.R.id.home) {
            finish();
        } else if (id == R.id.share_image) {
            DuplicateImageFindTask.ImageHolder holder = Gallery.getInstance().getImages().get(scrollView.getCurrentItem());
            File file = new File(holder.getPath());
            // The authority is the package name plus ".provider"; it must match a FileProvider
            // declared for the app, or getUriForFile throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
            shareImage(uri);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClearCache.clearCache(Picasso.get());
    }

    @Override
    public void onScroll(float position, int currentIndex, int newIndex, @Nullable GalleryAdapter.ViewHolder currentHolder, @Nullable GalleryAdapter.ViewHolder newCurrent) {
        // abs folds both scroll directions into one 0-to-1 fraction. At 0.25 the leaving page is a
        // quarter of the way from colorStart to colorEnd, while the arriving page is a quarter of
        // the way back from colorEnd to colorStart.
        float positionOffset = Math.abs(position);

        if (currentHolder != null) {
            currentHolder.setOverlayColor(blendColor(positionOffset, colorStart, colorEnd));
        }

        if (newCurrent != null) {
            newCurrent.setOverlayColor(blendColor(positionOffset, colorEnd, colorStart));
        }
    }
    private int blendColor(float slideOffset, int colorStart, int colorEnd) {
        return (int) argbEvaluator.evaluate(slideOffset, colorStart, colorEnd);
    }

    @Override
    public void onCurrentItemChanged(@Nullable GalleryAdapter.ViewHolder viewHolder, int adapterPosition) {
        // Once scrolling settles, the new current page gets the plain start colour, so no partly
        // blended tint stays on it.
        if (viewHolder != null) viewHolder.setOverlayColor(colorStart);
    }
}
