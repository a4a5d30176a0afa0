/*
 * Turns touches on a view into four swipe callbacks for subclasses to override. onTouch passes
 * each event to a GestureDetector built on the first touch with that view's context. The detector
 * reports flings to the inner listener, which picks the dominant axis and calls onSwipeRight,
 * onSwipeLeft, onSwipeDown or onSwipeUp.
 */
package com.app.autocallrecorder.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {
    private GestureDetector gestureDetector;

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        OnSwipeTouchListener swipeListener = OnSwipeTouchListener.this;

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event lets the detector keep following the gesture, so it can
            // report a fling later.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The larger displacement picks the axis, and that axis needs over 100 pixels of
                // travel and over 100 pixels per second. Example: diffX -150, diffY 40 and
                // velocityX -800 call onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100.0f && Math.abs(velocityX) > 100.0f) {
                        if (diffX > 0.0f) {
                            this.swipeListener.onSwipeRight();
                        } else {
                            this.swipeListener.onSwipeLeft();
                        }
                    }
                } else if (Math.abs(diffY) > 100.0f && Math.abs(velocityY) > 100.0f) {
                    if (diffY > 0.0f) {
                        this.swipeListener.onSwipeDown();
                    } else {
                        this.swipeListener.onSwipeUp();
                    }
                }
                // True is returned even when the fling is too small to trigger a callback; only an
                // exception, such as a null start event, leaves it false.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (this.gestureDetector == null) {
            this.gestureDetector = new GestureDetector(v.getContext(), new GestureListener());
        }
        return this.gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
