package engine.app.listener;

import android.view.View;

/**
 * Clicks in the billing page's plan list.
 */
public interface RecyclerViewClickListener {
    /** A row was tapped. */
    void onViewClicked(View view, int position);

    /** A row became the selected plan. */
    void onPositionSelected(int position);

    /** A link in a row was tapped. */
    void onRedirectUrlClicked(View view, String redirectUrl);

    /** The selected plan is (or is not) a trial. */
    default void onTrialSelected(boolean isTrial) {
    }
}
