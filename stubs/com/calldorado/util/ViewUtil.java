// Stand-in for the caller-ID SDK's view helper (com.calldorado.util.ViewUtil), which no registry serves: tints and
// alpha applied plainly; the SDK's ripple and shape styling of rows, buttons and avatars is not rebuilt.
package com.calldorado.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

public class ViewUtil {
    public static int adjustAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void tint(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    public static void e(Drawable drawable, int color) {
        tint(drawable, color);
    }

    /** Row background. */
    public static void B(Context context, View view, boolean round, int color) {
        view.setBackgroundColor(color);
    }

    /** Avatar background of the given size. */
    public static void C(ImageView imageView, int color, int size) {
        imageView.setBackgroundColor(color);
    }

    /** Button press effect. */
    public static void E(Context context, View view, boolean borderless) {
    }

    /** The view drawn into a bitmap of its size. */
    public static Bitmap j(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The window type of an overlay above the app. */
    public static int u(Context context) {
        return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }
}
