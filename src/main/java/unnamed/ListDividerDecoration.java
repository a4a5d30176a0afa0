/*
 * RecyclerView item decoration that paints a faint divider across the bottom edge of every
 * attached child, drawn on top of the items. The drawable is prepared once in the constructor;
 * onDrawOver positions and draws it again for each child on every frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.util.ViewUtil;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Reused for every child on every frame so drawing allocates nothing.
     */
    private final Rect bounds = new Rect();

    public ListDividerDecoration(Context context) {

        Drawable colorDrawable = ContextCompat.getDrawable(context,
                R.drawable.l0);
        ViewUtil.e(colorDrawable,
                CalldoradoApplication.k0(context).q().c());
        // Alpha 30 of 255 leaves the divider about 12% opaque.
        colorDrawable.setAlpha(30);
        divider = colorDrawable;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft;
        int dividerRight;
        // With padding clipping on, the divider spans only the padded width and the canvas is
        // clipped so nothing is painted into the padding.
        if (parent.getClipToPadding()) {
            dividerLeft = parent.getPaddingLeft();
            dividerRight = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(dividerLeft, parent.getPaddingTop(), dividerRight,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            dividerLeft = 0;
            dividerRight = parent.getWidth();
        }

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY lets the divider follow items while they animate, and the
            // divider sits inside the item's bottom edge: bottom 200, translation 4.6 and height 2
            // give top 203 and bottom 205.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(dividerLeft, top, dividerRight, bottom);
            divider.draw(canvas);
        }
    }
}
