// Stand-in for com.yarolegovich:discrete-scrollview (DiscreteScrollView), which no registry here serves.
// A horizontal RecyclerView that snaps one item to the centre, reports the swipe between two items and the item it
// settles on; the library's item transformers and orientations are left out (nothing here sets them).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    /** Told while the items move: scrollPosition runs from 0 (current item centred) to 1 or -1 (next one centred). */
    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    /** Told when an item has settled in the centre. */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * In this stub nothing reports item 0 after the first layout. Only a settled swipe or
     * scrollToPosition calls notifyItemChanged, unlike the library, which posts that call once the
     * first item is laid out.
     */
    private int currentItem;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // setLayoutManager is not overridden in this stub, so another manager can be set while
        // notifyScroll and the snap lookup keep using this field. The library's view throws for
        // any layout manager but its own.
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                notifyScroll();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
                    if (position != NO_POSITION && position != currentItem) {
                        currentItem = position;
                        notifyItemChanged();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void addScrollListener(@NonNull ScrollListener<?> scrollListener) {
        scrollListeners.add((ScrollListener<ViewHolder>) scrollListener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> onItemChangedListener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) onItemChangedListener);
    }

    /** The adapter position of the centred item. */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
        post(this::notifyItemChanged);
    }

    private void notifyScroll() {
        View current = layoutManager.findViewByPosition(currentItem);
        if (current == null || current.getWidth() == 0) {
            return;
        }
        float offset = (getWidth() / 2f - (current.getLeft() + current.getRight()) / 2f) / current.getWidth();
        float scrollPosition = Math.max(-1f, Math.min(1f, offset));
        int newPosition = scrollPosition >= 0 ? currentItem + 1 : currentItem - 1;
        ViewHolder currentHolder = findViewHolderForAdapterPosition(currentItem);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollListener<ViewHolder> listener : scrollListeners) {
            listener.onScroll(scrollPosition, currentItem, newPosition, currentHolder, newHolder);
        }
    }

    private void notifyItemChanged() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }
}
