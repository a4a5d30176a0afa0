/*
 * Passes each click straight to AppUtils.onDaysSelected with the stored views, the activity and
 * the clicked view.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.galrifen.callerid.utils.AppUtils
import kotlin.jvm.internal.Ref

/**
 * Ref.IntRef is a mutable box, so any count change made through it is seen by every holder of the
 * same reference.
 */
class TextCountClickListener(val countRef: Ref.IntRef, val firstTextView: TextView, val secondTextView: TextView, val thirdTextView: TextView, val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        AppUtils.onDaysSelected(
            countRef,
            firstTextView,
            secondTextView,
            thirdTextView,
            activity,
            v
        )
    }
}
