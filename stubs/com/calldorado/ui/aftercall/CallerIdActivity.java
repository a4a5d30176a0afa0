// Stand-in for the caller-ID SDK (com.calldorado), which no registry serves: its after-call screen. It shows the
// number of the call that just ended (extra "phone", else the newest call-log entry) with the contact's name, and
// under them the app's custom view, the CalldoradoCustomView subclass named by this activity's manifest meta-data
// "com.calldorado.aftercall.CUSTOM_VIEW". AftercallReceiver opens it when a call ends.
package com.calldorado.ui.aftercall;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calldorado.search.CallData;
import com.calldorado.ui.views.custom.CalldoradoCustomView;

public class CallerIdActivity extends AppCompatActivity {
    public static final String EXTRA_PHONE = "phone";
    public static final String CUSTOM_VIEW = "com.calldorado.aftercall.CUSTOM_VIEW";

    private CallData callData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (phone == null) {
            phone = query(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, CallLog.Calls.DATE + " DESC");
        }
        String name = phone.isEmpty() ? "" : query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone)), PhoneLookup.DISPLAY_NAME, null);
        callData = new CallData(phone, name);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        TextView caller = new TextView(this);
        caller.setTextSize(24);
        caller.setText(name.isEmpty() ? phone : name);
        page.addView(caller);
        TextView number = new TextView(this);
        number.setText(phone);
        page.addView(number);
        CalldoradoCustomView customView = createCustomView();
        if (customView != null) {
            page.addView(customView.getRootView());
        }
        setContentView(page);
    }

    public CallData getCallData() {
        return callData;
    }

    private CalldoradoCustomView createCustomView() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), PackageManager.GET_META_DATA);
            String className = info.metaData == null ? null : info.metaData.getString(CUSTOM_VIEW);
            if (className == null) {
                return null;
            }
            return (CalldoradoCustomView) Class.forName(className).getConstructor(android.content.Context.class).newInstance(this);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("after-call view " + CUSTOM_VIEW, e);
        }
    }

    /** The first row's column, or "" (no row, no provider or no permission). */
    private String query(Uri uri, String column, String sortOrder) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{column}, null, null, sortOrder)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no call log or contacts to read
        }
        return "";
    }
}
