/*
 * Supplies the abstract base for the dashboard activity, adding startup reminder dialogs, a
 * language picker and the passing of account details to the more-app fragment on top of the cloud
 * sign-in base class. On creation it may show a record-calls prompt once; dismissing it leads to a
 * rate-us reminder counted in preferences, and that reminder's dismissal, or its skipping, leads
 * to a password reminder that is counted too. The counters persist in Prefs, so each reminder
 * appears only on every 7th or 10th counted call. Subclasses supply selectThirdTab and the tab
 * switching behind listener methods such as onRateApp.
 */
package com.app.dashboardnew.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.adapter.LanguageAdapter;
import com.app.autocallrecorder.fragments.MoreAppFragment;
import com.app.autocallrecorder.interfaces.MoreAppFragmentListener;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.drive.CloudBaseActivityNew;

public abstract class HomeActivityNew extends CloudBaseActivityNew implements MoreAppFragmentListener {

    /**
     * Makes the PARAM_OPEN_SETTING check in onResume run only on this instance's first resume.
     */
    private boolean firstResume = true;
    /**
     * Guards the record-calls prompt so it is considered at most once per activity instance.
     */
    private boolean recordPromptShown = false;
    /**
     * May stay null; every use below checks it first.
     */
    protected MoreAppFragment moreAppFragment;

    protected abstract void selectThirdTab();

    /**
     * The list opens with the stored language position (default 0) marked. Picking an item saves
     * it, applies the language and restarts the launcher activity so the new language shows.
     */
    private void showLanguagePicker(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setAdapter(new LanguageAdapter(context, Prefs.getInt2(context, "PREF_LANGUAGE_POSTION", 0)),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        Prefs.putInt(context, "PREF_LANGUAGE_POSTION", item);
                        AppUtils.changeLanguage(context, item);

                        AppUtils.startLauncherActivity(context);
                    }
                });

        View view = LayoutInflater.from(context).inflate(R.layout.recorder_dialog_title, null);
        TextView title = view.findViewById(R.id.l5);
        title.setText(getResources().getString(R.string.c1));
        builder.setCustomTitle(view);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showRecordCallsPrompt() {
        if (!recordPromptShown) {
            recordPromptShown = true;
            boolean recordCalls = Prefs.getBoolean2(this, "PREF_RECORD_CALLS", true);
            boolean dontShow = Prefs.getBoolean2(this, "PREF_RECORD_CALLS_DONT", false);

            // The prompt appears only when call recording is off and the user has not ticked the
            // don't-show checkbox.
            if (!recordCalls && !dontShow) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.D);

                builder.setPositiveButton(R.string.J, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Turns recording back on, then asks the subclass to show its third tab.
                        Prefs.putBoolean(HomeActivityNew.this, "PREF_RECORD_CALLS", true);
                        selectThirdTab();
                    }
                });
                builder.setNegativeButton(R.string.r, null);
                View chb = getLayoutInflater().inflate(R.layout.h0, null);

                CheckBox checkBox = (CheckBox) chb.findViewById(R.id.y0);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Saved on every toggle, so the choice holds even if the dialog is closed
                        // with the negative button.
                        Prefs.putBoolean(HomeActivityNew.this, "PREF_RECORD_CALLS_DONT", isChecked);
                    }
                });
                builder.setView(chb);
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissal starts the chain on to the rate-us and password reminders; if
                        // this prompt is not shown, the chain does not start here.
                        showRateUsReminder();
                    }
                });
                dialog.show();
            }
        }
    }

    //method which will show password reset dialog
    private void showPasswordReminder() {
        // Returns at once when isAdsAllowed() is true, and when PREF_SHOW_PASSWORD is set, before
        // any counting.
        if (isAdsAllowed()) {
            return;
        }
        boolean shown = Prefs.getBoolean2(this, "PREF_SHOW_PASSWORD", false);
        if (shown) {
            return;
        }
        int count = Prefs.getInt2(this, "PREF_PASSWORD_COUNT", 0);
        count++;
        Prefs.putInt(this, "PREF_PASSWORD_COUNT", count);
        // Shows on every 10th counted call: a stored 9 becomes 10, the dialog is shown, and the
        // count goes back to 0.
        if (count >= 10) {
            String headding = getString(R.string.K);
            Prefs.putInt(this, "PREF_PASSWORD_COUNT", 0);


            new AlertDialog.Builder(this)
                    .setTitle(headding)
                    .setIcon(R.drawable.a)
                    .setMessage(getString(R.string.J0))
                    .setPositiveButton(getString(R.string.J) + " " + getString(R.string.v0),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Intent intentpass = new Intent(HomeActivityNew.this, ChangePasswordActivity.class);
                                    startActivity(intentpass);
                                }
                            }).setNeutralButton(R.string.a1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();

        }
    }

    /**
     * Does not call super, so Back does nothing at this level; DashBoardActivityNew overrides this
     * with its own handling.
     */
    @Override
    public void onBackPressed() {
        Log.d("HomeActivity", "Test onBackPressed...");
    }


    //method which will show rating dialog
    private void showRateUsReminder() {
        int count = Prefs.getInt2(this, "PREF_RATE_US_COUNT", 0);

        count++;
        Prefs.putInt(this, "PREF_RATE_US_COUNT", count);
        // Every 7th call shows the dialog: a stored 6 becomes 7, which shows it and resets the
        // count to 0. Either way the password reminder follows, after dismissal or at once.
        if (count >= 7) {
            String headding = getString(R.string.e);
            Prefs.putInt(this, "PREF_RATE_US_COUNT", 0);


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.S0) + " " + headding);

            builder.setPositiveButton(getString(R.string.S0) + " " + getString(R.string.v0),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.setNeutralButton(R.string.a1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setIcon(R.drawable.a);
            builder.setMessage(getString(R.string.T0) + " " + headding + ", " + getString(R.string.U0));



            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showPasswordReminder();
                }
            });
            dialog.show();
        } else {
            showPasswordReminder();
        }


    }

    /**
     * Also dismisses the loading dialog, even when there is no more-app fragment to update.
     */
    protected void updateMoreAppInfo(String email, String name) {
        if (moreAppFragment != null) {
            moreAppFragment.setAccountInfo(email, name);
        }
        dismissLoadingDialog();
    }

    @Override
    public void onRefresh() {
        // Refreshing from the more-app page goes through the cloud button flow of the base class.
        onCloudButtonClick();
    }

    @Override
    public void onLogout() {
        // This listener callback opens the language picker.
        showLanguagePicker(this);
    }

    @Override
    protected void setAccountImage(Bitmap bitmap) {
        // The base class handles the image first; the more-app fragment, if present, then gets the
        // same bitmap.
        super.setAccountImage(bitmap);
        if (moreAppFragment != null) {
            moreAppFragment.setIconBitmap(bitmap);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showRecordCallsPrompt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared recording list when this activity is destroyed.
        RecordingListHelper.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            // The PARAM_OPEN_SETTING jump to a tab happens only if an ad is already loaded on the
            // first resume.
            if (isAdLoaded()) {
                Intent intent = getIntent();
                if (intent.hasExtra("PARAM_OPEN_SETTING")) {
                    onRateApp();

                }
            }
        }
    }

    @Override
    protected void onSignInCancelled() {
        // A cancelled sign-in is treated like a sign-out, which also resets the more-app
        // fragment's content.
        clearSignedIn();
    }

    @Override
    protected void clearSignedIn() {
        super.clearSignedIn();
        if (moreAppFragment != null) {
            moreAppFragment.resetContent();
        }
    }
}
