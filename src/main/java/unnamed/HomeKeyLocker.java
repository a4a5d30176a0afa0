/*
 * lockHomeKey places an invisible, zero-sized, non-cancelable dialog over the given activity, and
 * the dialog's touch dispatch consumes every event it receives; unlockHomeKey dismisses that
 * dialog. The single dialog field is the only shared state: lock builds and shows a LockDialog
 * only when the field is null, and unlock dismisses it and clears it. Repeated lock or unlock
 * calls therefore do nothing beyond logging. LockDialog sets up its window attributes in the
 * constructor, before show, and builds a transparent content view in onCreate.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.calldorado.android.R;
import com.calldorado.util.ViewUtil;

public class HomeKeyLocker {

    private static final String logTag = "aBm";

    /**
     * Holds at most one dialog; null means unlocked, and both public methods test it before
     * acting.
     */
    private LockDialog dialog;


    public void unlockHomeKey() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field lets a later lockHomeKey build a fresh dialog instead of reusing
            // a dismissed one.
            dialog = null;
        }

        Logger.e(logTag,"Unlocking Homekey - dialog = " + dialog);
    }


    public void lockHomeKey(Activity activity) {
        if (dialog == null) {
            dialog = new LockDialog(activity, R.style.a);
            dialog.show();
        }
        Logger.e(logTag,"Locking Homekey - dialog = " + dialog);

    }

    private static class LockDialog extends AlertDialog {

        public LockDialog(Activity activity, int theme) {
            super(activity, theme);
            configureWindow(activity);
        }

        private void configureWindow(Activity activity) {


            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.type = ViewUtil.u(activity);
            layoutParams.dimAmount = 0.0f;      // 0 dim = not going to cover screen
            // Width and height of 0, with bottom gravity, leave the window with no visible area.
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(layoutParams);

            // Prevents ability to press home button
            getWindow().setFlags(0x80000
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    0xFFFFFF);



            // Recorded so that onCreate can build its content view from the activity.
            setOwnerActivity(activity);
            // Not cancelable, so back presses do not dismiss it; only unlockHomeKey removes it.
            setCancelable(false);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Uses the dialog's own context when no owner activity is set.
            FrameLayout view = new FrameLayout(getOwnerActivity() == null ? getContext() : getOwnerActivity());
            view.setBackgroundColor(Color.TRANSPARENT);

            setContentView(view);
        }

        // Swallows every touch event
        @Override
        public final boolean dispatchTouchEvent(MotionEvent event) {
            return true;
        }
    }
}
