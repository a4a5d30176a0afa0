/*
 * Process-wide handler that turns manual search outcomes into listener calls and can launch the
 * caller ID screen. The host sets the listener, the searched number and the launch flag before an
 * outcome method runs. Each outcome clears T1 on configs.d() whether or not a listener is set. The
 * screen opens only with a listener registered, the flag true and getPhoneState() returning 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.search.manual_search.CDOSearchProcessListener;
import com.calldorado.ui.aftercall.CallerIdActivity;

public class SearchResultHandler {
    private static final String TAG = SearchResultHandler.class.getSimpleName();
    private Context context;
    private CDOSearchProcessListener listener;
    private String searchNumber;
    private Configs configs;
    private static SearchResultHandler instance;
    /**
     * Despite its name, this flag also gates opening the screen after a success.
     */
    private boolean openActivityOnFailure = true;

    private SearchResultHandler(Context c) {
        this.context = c;
        configs = CalldoradoApplication.k0(context).m();
    }

    /**
     * Double-checked creation; only the first call's context is kept.
     */
    public static SearchResultHandler getInstance(Context c) {
        if (instance == null) {
            synchronized (SearchResultHandler.class) {
                if (instance == null) {
                    instance = new SearchResultHandler(c);
                }
            }
        }
        return instance;
    }

    private void openCallerIdActivity() {

        Logger.info(TAG, "Starting activity after manual search");
        // The extras carry searchNumber, so setSearchNumber must run before an outcome or the
        // extra is null.
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("from", "SearchManager");
        intent.putExtra("manualSearch", true);
        intent.putExtra("searchNumber", searchNumber);
        intent.putExtra("triggerAcFromHost", true);
        // NEW_TASK lets startActivity run from a context that is not an activity; CLEAR_TOP clears
        // activities above an existing instance, and EXCLUDE_FROM_RECENTS keeps it out of the
        // recents list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_FROM_BACKGROUND
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // When getPhoneState() is not 0 the launch is only logged; an IllegalArgumentException
        // from startActivity is printed.
        if (CalldoradoApplication.k0(this.context.getApplicationContext()).I().getPhoneState() == 0) {
            try {
                Logger.e(TAG, "Starting calleridactivity");
                context.startActivity(intent);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } else {
            Logger.e(TAG, "Skipping start of activity");
        }

    }

    public void onSearchCancelled() {
        if (listener != null) {
            listener.m0();
        }
    }

    public void setListener(CDOSearchProcessListener listener) {
        this.listener = listener;
    }

    public void onSearchFailed(String e) {
        if (listener != null) {
            listener.z0(e);
            // Only the no-result error opens the screen; e must not be null while a listener is
            // set, because equals is called on it.
            if (e.equals("ERROR_SERVER_NO_RESULT") && openActivityOnFailure) {
                openCallerIdActivity();
            }
        }
        configs.d().T1(false);
        Logger.warn(TAG, "onSearchFailed - bypassing set to false " + e);
    }

    public void onSearchSuccess(boolean spam) {
        if (listener != null) {
            listener.o(spam);
            if (openActivityOnFailure) {
                openCallerIdActivity();
            }
        }
        configs.d().T1(false);
        Logger.e(TAG, "onSearchSuccess - bypassing set to false");
    }

    public void setSearchNumber(String num) {
        searchNumber = num;
    }

    public void setOpenActivityOnFailure(boolean openActivityOnFailure) {
        this.openActivityOnFailure = openActivityOnFailure;
    }
}
