/*
 * Shared base for the app's screens, layering a password gate, runtime-permission handling, ad
 * helpers, loading and toast UI, keyboard hiding and a contact-number picker on top of
 * AppCompatActivity. The static passwordCheckNeeded flag is armed in onStop, cleared by any user
 * interaction, back press or resume, and read in onRestart, so the password page opens only when
 * the app is restarted after being stopped. Permissions flow from checkPermissions to the system
 * request, then onRequestPermissionsResult, then either a subclass hook or a dialog that
 * re-requests or sends the user to app settings; onResume re-checks after that settings trip. The
 * nested listeners share phoneEditText with onActivityResult to fill and save an edited call
 * number.
 */
package com.app.autocallrecorder.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.views.CustomViewPager;

import engine.app.adshandler.AHandler;
import engine.app.openads.AppOpenAdsHandler;
import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;
import com.app.autocallrecorder.interfaces.OnUpdateNumberListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;

public abstract class BaseActivity extends AppCompatActivity
{

    /**
     * Request code for the runtime permission request; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_PERMISSION_CODE           = 100;
    /**
     * Static, so every BaseActivity instance shares it: a stop in one screen arms the password
     * check for a restart of any screen.
     */
    private static       boolean passwordCheckNeeded           = false;
    /**
     * Set just before opening the app settings screen, so the next onResume re-checks
     * pendingPermissions once and then clears it.
     */
    private              boolean permissionsPending            = false;
    long lastActionTime = 0;
    private AHandler    adHandler;
    /**
     * Permissions whose rationale state picks the dialog variant after a full denial; subclasses
     * pass their own list to checkPermissions.
     */
    private String[]    requiredPermissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
    private String[]    pendingPermissions;
    private boolean     adLoaded;
    private Dialog      loadingDialog;
    /**
     * The edit field of the open number-edit dialog; null when no dialog is open, which makes a
     * late contact-pick result a no-op.
     */
    private EditText    phoneEditText;

    /**
     * Runs once at class load, before any subclass inflates layouts, so AppCompat can load vector
     * drawables from resources.
     */
    static
    {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    // Accessors for the number-edit dialog listeners declared in separate classes.
    static EditText getPhoneEditText(BaseActivity activity)
    {
        return activity.phoneEditText;
    }

    static void setPhoneEditText(BaseActivity activity, EditText editText)
    {
        activity.phoneEditText = editText;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one ContactPickerListener starts the picker with; a cancelled pick or a
        // missing intent is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null)
        {
            handleContactPicked(phoneEditText, data);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Leaving by back should not count as the app going to the background, so the flag is
        // cleared before the activity stops.
        passwordCheckNeeded = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        adHandler = AHandler.getInstance();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE)
        {
            // Any single grant is enough: for results {DENIED, GRANTED} the hook runs, and only
            // when every entry is denied, or the array is empty, does the dialog appear.
            if (anyPermissionGranted(grantResults))
            {
                Log.d("TAG", "onRequestPermissionsResult: ");
                onPermissionStateUpdated();
            } else
            {
                Log.d("TAG", "onRequestPermissionsResult1: ");
                // The rationale check uses the field list, while the denied array passed in is
                // what the dialog will request again or store as pending.
                showPermissionDialog(shouldShowRationale(requiredPermissions), permissions);
            }
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // onRestart runs before onResume, so the flag set in onStop is still true here; onResume
        // clears it right after.
        if (passwordCheckNeeded && Prefs.getBoolean2(this, "PREF_SHOW_PASSWORD", false))
        {
            final Intent intent = new Intent(this, PasswordPageActivity.class);
            startActivity(intent);
        }
        // Cleared even when no password page opens, so one restart triggers at most one prompt.
        passwordCheckNeeded = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        passwordCheckNeeded = false;
        if (permissionsPending)
        {
            Log.d("Accessibilitychecking", "BaseActivity onResume...");
            // Back from the app settings screen: re-checks the stored permissions, which either
            // calls onPermissionsGranted or asks again for the ones still denied.
            checkPermissions(pendingPermissions);
        }
        Log.d("Accessibilitychecking", "BaseActivity onResume..." + permissionsPending);
        permissionsPending = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Arms the password check; onUserInteraction, onBackPressed and onResume clear it when the
        // stop came from moving inside the app.
        passwordCheckNeeded = true;
    }

    @Override
    public void onUserInteraction()
    {
        super.onUserInteraction();
        // Any touch or key event means the user is still in the app, so a stop that follows is not
        // treated as leaving it.
        passwordCheckNeeded = false;
    }

    protected void showAlert(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.y0), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void showShortToast(int msg)
    {
        Resources res = getResources();
        if (res == null) return;
        Toast.makeText(getApplicationContext(), res.getString(msg), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog()
    {
        try
        {
            // Dismisses any earlier dialog first, so at most one loading dialog is referenced and
            // a second call does not leave an orphan on screen.
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            loadingDialog = new Dialog(this, R.style.c);
            loadingDialog.setContentView(R.layout.k0);
            // Not cancelable, so only dismissLoadingDialog closes it; exceptions from showing are
            // printed and ignored.
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog()
    {
        try
        {
            if (loadingDialog != null && loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        } catch (Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * When the flag is true the positive button asks the system again; when false it opens this
     * app's settings page and marks permissions as pending for onResume.
     */
    private void showPermissionDialog(boolean onlyOpenSettingsScreen, String[] permissions)
    {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        AlertDialog dialog = b.create();
        dialog.setTitle("Required Permissions");
        dialog.setMessage("Please allow required PERMISSIONS to use this app." + (onlyOpenSettingsScreen ? "" : "\nGo to App->Permissions and then enable all PERMISSIONS"));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.J), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Stored before branching so both the re-request and the later onResume re-check
                // use the denied list from this result.
                pendingPermissions = permissions;
                if (onlyOpenSettingsScreen)
                {

                    Log.d("TAG", "onClick1: ");
                    requestPermissions2(pendingPermissions);
                } else
                {
                    Log.d("TAG", "onClick3: ");
                    permissionsPending = true;
                    AppOpenAdsHandler.canShowAppOpenAd = false;
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            }
        });

        // dismiss() does not fire the cancel listener, so this button closes the dialog but keeps
        // the activity open.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.r), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Cancelling by back or outside touch finishes the screen, since it cannot work
                // without the permissions.
                BaseActivity.this.finish();
            }
        });
        dialog.show();
    }

    public boolean isAdsAllowed()
    {
        // Ads are allowed exactly when Slave does not report the user as ad-free.
        boolean isadAllowed = !Slave.isAdFree(this);
        return isadAllowed;
    }

    public void lockDrawerAndPager()
    {
        CustomViewPager pager = getViewPager();
        DrawerLayout drawerLayout = getDrawerLayout();
        // Both views are optional: the default getters return null and the null checks skip
        // whatever a subclass does not provide.
        if (pager != null) pager.setPagingEnabled(false);
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void unlockDrawerAndPager()
    {
        CustomViewPager pager = getViewPager();
        DrawerLayout drawerLayout = getDrawerLayout();
        if (pager != null) pager.setPagingEnabled(true);
        if (drawerLayout != null) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public boolean isAdLoaded()
    {
        return adLoaded;
    }

    public AHandler getAdHandler()
    {
        return adHandler;
    }

    public View getAdView(String placementId)
    {
        return adHandler.getBannerView(this, placementId);
    }

    public void loadAdInto(ViewGroup rootView, String placementId)
    {
        // Needs both a network connection and a non-ad-free user; otherwise the container is
        // hidden. Each qualifying call appends another banner view to rootView.
        if (Utils.isNetworkConnected(this) && !Slave.isAdFree(this))
        {
            rootView.setVisibility(View.VISIBLE);
            rootView.addView(AHandler.getInstance().getBannerView(this, placementId));
        } else
        {
            rootView.setVisibility(View.GONE);
        }
    }

    public View getNativeAdView(String placementID)
    {
        View view = adHandler.getNativeAdView(this, placementID);
        return view;
    }

    public View getBannerAdView(String placementID)
    {
        return adHandler.getBannerView(this, placementID);
    }

    public View getInterstitialAdView(String placementID)
    {
        return adHandler.getNativeAdView(this, placementID);
    }

    public void showFullAds()
    {
        System.out.println("Calling full ads st1");
    }

    protected void onAttachedActivity(Activity activity)
    {
    }

    protected void onPermissionsGranted()
    {
        DebugLogger.log(BaseActivity.class.getName(), "Hello onPermissionGranted ");
    }

    protected void onPermissionStateUpdated()
    {
        DebugLogger.log(BaseActivity.class.getName(), "Hello onUpdatePermissionState ");
    }

    protected void checkPermissions(String[] requiredPermissions)
    {
        // Created lazily, so it stays null when every permission is already granted or the input
        // is null.
        ArrayList<String> permissionsRequired = null;

        if (requiredPermissions != null)
        {
            for (String permission : requiredPermissions)
            {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                {
                    if (permissionsRequired == null)
                    {
                        permissionsRequired = new ArrayList<String>();
                    }
                    permissionsRequired.add(permission);
                }
            }
        }

        // For example, five permissions with two not granted requests only those two; zero missing
        // goes straight to onPermissionsGranted.
        if (permissionsRequired != null && permissionsRequired.size() > 0)
        {
            requestPermissions2(permissionsRequired.toArray(new String[0]));
        } else
        {
            Log.d("Accessibilitychecking", "checkPermissions...");
            onPermissionsGranted();
        }
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack, int containerId)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
        {
            // Adds rather than replaces, so earlier fragments stay in the container underneath;
            // the back-stack entry is named by the class's toString, the tag by its full class
            // name.
            transaction.addToBackStack(fragment.getClass().toString());
        }
        transaction.add(containerId, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    public void replaceFragmentNoBackStack(Fragment fragment, int containerId)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Swaps out whatever the container holds, and back does not restore the earlier fragment.
        transaction.replace(containerId, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    private void requestPermissions2(String[] permissions)
    {
        Log.d("TAG", "onClick2: " + permissions.length);
        ActivityCompat.requestPermissions(BaseActivity.this, permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * Default null; subclasses with a swipeable pager override it so lockDrawerAndPager and
     * unlockDrawerAndPager can reach it.
     */
    public CustomViewPager getViewPager()
    {
        return null;
    }

    public DrawerLayout getDrawerLayout()
    {
        return null;
    }

    private View getCurrentFocusView()
    {
        // Falls back from the focused view to the content root, then the decor view, then a layout
        // view, because hiding the keyboard only needs some view's window token.
        View view = getCurrentFocus();
        if (view == null)
        {
            view = findViewById(android.R.id.content);
        }
        if (view == null)
        {
            view = getWindow().getDecorView().getRootView();
        }
        if (view == null)
        {
            view = findViewById(R.id.F3);
        }
        return view;
    }

    public void hideKeyBoard(View activeView)
    {
        // A null view has no window token, so the call does nothing.
        if (activeView == null) return;
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
    }

    public void hideKeyBoardFromFocus()
    {
        hideKeyBoard(getCurrentFocusView());
    }

    public void showToastMessage(String message)
    {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastStringRes(int message)
    {
        showToastMessage(getString(message));
    }

    private boolean anyPermissionGranted(int[] grantResults)
    {
        if (grantResults != null && grantResults.length > 0)
        {
            // Returns at the first granted entry; a null or empty array counts as none granted.
            for (int grantResult : grantResults)
            {
                if (grantResult == PackageManager.PERMISSION_GRANTED)
                {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean shouldShowRationale(String[] permissions)
    {
        if (permissions != null && permissions.length > 0)
        {
            for (String s : permissions)
            {
                Log.d("TAG", "hasAnyRationalPermission: " + s);
                // An ANSWER_PHONE_CALLS entry counts as needing a rationale without asking the
                // system.
                if (s.equals(Manifest.permission.ANSWER_PHONE_CALLS)) return true;
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, s))
                {

                    return true;
                }
            }
        }
        return false;
    }

    private void handleContactPicked(final EditText editText, @NonNull Intent data)
    {
        // Null when the number-edit dialog was closed before the pick returned, so the result is
        // dropped.
        if (editText == null) return;
        Uri contactUri = data.getData();
        if (contactUri == null)
        {
            // Every failure path below shows the same error string as a toast and leaves the field
            // unchanged.
            showErrorResource(editText, R.string.x0);
            return;
        }
        // Only the number is read; the display name is requested but not used.
        final String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};


        Cursor cursor = null;
        try
        {
            cursor = getContentResolver().query(contactUri, projection, null, null, null);
        } catch (Exception e)
        {
            e.printStackTrace();
            showErrorResource(editText, R.string.x0);
            return;
        }
        if (cursor == null)
        {
            showErrorResource(editText, R.string.x0);
            return;
        }
        // An empty cursor is closed and reported as an error. The cursor
        // is not closed on the early return for a missing column.
        if (!cursor.moveToFirst())
        {
            cursor.close();
            showErrorResource(editText, R.string.x0);
            return;
        }

        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        if (numberIndex == -1)
        {
            showErrorResource(editText, R.string.x0);
            return;
        }
        final String number = cursor.getString(numberIndex);
        cursor.close();

        if (TextUtils.isEmpty(number))
        {
            showErrorResource(editText, R.string.x0);
            return;
        }
        editText.setText(number);
        // Puts the caret after the inserted number so the user can keep editing at the end.
        editText.setSelection(editText.length());
    }

    public void showErrorResource(View viewToShowAsError, int errorRes)
    {
        // The string is resolved through the view's own context, so a view from any window works.
        String errorMsg = viewToShowAsError.getContext().getResources().getString(errorRes);
        showErrorMessage(viewToShowAsError, errorMsg);
    }

    public void showErrorMessage(View viewToShowAsError, String errorMsg)
    {
        // The view argument is not used; the error appears as a toast, and an empty message shows
        // nothing.
        if (!TextUtils.isEmpty(errorMsg))
        {
            showToastMessage(errorMsg);
        }
    }

    /**
     * The activity field must be set before a click; the picker result returns to that activity's
     * onActivityResult under code 100.
     */
    static class ContactPickerListener implements View.OnClickListener
    {
        BaseActivity activity;

        @Override
        public void onClick(View v)
        {
            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            activity.startActivityForResult(contactPickerIntent, 100);
        }
    }

    static class UpdateNumberListener implements DialogInterface.OnClickListener
    {
        BaseActivity activity;
        CallRecordInfo callInfo;
        OnUpdateNumberListener numberListener;

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // Requires an open dialog, so phoneEditText is non-null, and a non-null stored number;
            // the text is trimmed before comparing.
            String newNumber = BaseActivity.getPhoneEditText(activity).getText().toString().trim();
            if (!callInfo.phoneNumber.equals(newNumber))
            {
                // Skipped when the trimmed text equals the stored number, so an unchanged save
                // does no update.
                AppUtils.updateNumber(callInfo, newNumber, numberListener);
            }
            // Clearing the shared field ends the dialog session, so a later picker result is
            // ignored.
            BaseActivity.setPhoneEditText(activity, null);
            activity.hideKeyBoardFromFocus();
        }
    }

    static class EditNumberCancelListener implements DialogInterface.OnCancelListener
    {
        BaseActivity activity;

        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Clears the shared field the same way a save does, so a cancelled dialog also ignores
            // later picker results.
            BaseActivity.setPhoneEditText(activity, null);
            activity.hideKeyBoardFromFocus();
        }
    }
}
