/*
 * Abstract base built on CloudBaseActivity that runs a chain of startup prompts and passes account
 * changes to a MoreAppFragment that a subclass assigns. onCreate calls the record-calls prompt.
 * When that dialog is actually shown, closing it starts the rate-us check. The rate-us check
 * counts calls in prefs and shows its dialog on the seventh; closing that dialog, or not showing
 * it, leads to the password check, which counts to ten. Subclasses supply openSettingsScreen, and
 * every call on moreAppFragment is guarded against null.
 */
package com.app.autocallrecorder.activities;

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
import com.app.autocallrecorder.adapter.LanguageAdapter;
import com.app.autocallrecorder.fragments.MoreAppFragment;
import com.app.autocallrecorder.interfaces.MoreAppFragmentListener;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.autocallrecorder.utils.RecordingList;
import com.app.drive.CloudBaseActivity;

public abstract class HomeActivity extends CloudBaseActivity implements MoreAppFragmentListener {
    protected MoreAppFragment moreAppFragment;

    private boolean recordPromptShown = false;
    private boolean firstResume = true;

    /**
     * Static helpers that the anonymous dialog listeners call with HomeActivity.this, to reach the
     * private prompt methods.
     */
    static void runPasswordCheck(HomeActivity context) {
        context.showPasswordPrompt();
    }

    static void runRateUsCheck(HomeActivity context) {
        context.showRateUsPrompt();
    }

    private void showLanguageDialog(final Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The stored index selects the highlighted row in the LanguageAdapter; 0 is used when
        // nothing is stored.
        int pos = Prefs.getInt(context, "PREF_LANGUAGE_POSTION", 0);
        alert.setAdapter(new LanguageAdapter(context, pos), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen index is saved, applied and then followed by an app restart, so the
                // new language takes effect on every screen.
                Prefs.setInt(context, "PREF_LANGUAGE_POSTION", which);
                AppUtils.setAppLanguage(context, which);
                AppUtils.restartApp(context);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.i0, null);
        TextView title = view.findViewById(R.id.l5);
        title.setText(getResources().getString(R.string.c1));
        alert.setCustomTitle(view);
        AlertDialog dialog = alert.create();
        dialog.show();
    }

    private void showRecordCallsPrompt() {
        // recordPromptShown limits this method to one run per activity instance.
        if (recordPromptShown) {
            return;
        }

        recordPromptShown = true;

        boolean alert = Prefs.getBoolean(this, "PREF_RECORD_CALLS", true);
        boolean dontAsk = Prefs.getBoolean(this, "PREF_RECORD_CALLS_DONT", false);

        // The dialog appears only when PREF_RECORD_CALLS is false and the don't-ask box was never
        // ticked. On fresh prefs PREF_RECORD_CALLS reads as true, so no dialog is shown and the
        // rate-us chain does not start from here.
        if (!alert && !dontAsk) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.D);
            builder.setPositiveButton(R.string.J, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The positive button sets the pref back to true, so the dialog is not shown
                    // again, and then opens the subclass's settings screen.
                    Prefs.setBoolean(HomeActivity.this, "PREF_RECORD_CALLS", true);

                    openSettingsScreen();
                }
            });
            builder.setNegativeButton(R.string.r, null);

            View dialogView = getLayoutInflater().inflate(R.layout.h0, null);

            CheckBox checkBox = dialogView.findViewById(R.id.y0);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The checkbox writes its pref on every toggle, whichever button later closes
                    // the dialog.
                    Prefs.setBoolean(HomeActivity.this, "PREF_RECORD_CALLS_DONT", checked);
                }
            });

            builder.setView(dialogView);

            AlertDialog dialog = builder.create();

            // The dismiss listener fires however the dialog closes, so the rate-us check follows
            // either button or back.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    runRateUsCheck(HomeActivity.this);
                }
            });
            dialog.show();
        }
    }

    private void showRateUsPrompt() {
        // The count is stored on every call. Example: a stored 6 becomes 7, the dialog shows, and
        // the count is reset to 0.
        int count = Prefs.getInt(this, "PREF_RATE_US_COUNT", 0);
        count++;
        Prefs.setInt(this, "PREF_RATE_US_COUNT", count);
        if (count >= 7) {
            String name = getString(R.string.e);
            Prefs.setInt(this, "PREF_RATE_US_COUNT", 0);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.S0) + " " + name);
            alertDialog.setPositiveButton(getString(R.string.S0) + " " + getString(R.string.v0),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            alertDialog.setNeutralButton(R.string.a1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.setIcon(R.drawable.a);
            alertDialog.setMessage(getString(R.string.T0) + " " + name + ", " + getString(R.string.U0));

            AlertDialog dialog = alertDialog.create();
            // Closing the rate-us dialog continues to the password check, so the two dialogs are
            // never shown at the same time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    runPasswordCheck(HomeActivity.this);
                }
            });
            dialog.show();
        } else {
            showPasswordPrompt();
        }
    }

    private void showPasswordPrompt() {
        // No counting happens when isAdsAllowed returns true or PREF_SHOW_PASSWORD is set, so
        // PREF_PASSWORD_COUNT stays the same.
        if (isAdsAllowed()) {
            return;
        }

        boolean prompt = Prefs.getBoolean(this, "PREF_SHOW_PASSWORD", false);

        if (prompt) {
            return;
        }

        int count = Prefs.getInt(this, "PREF_PASSWORD_COUNT", 0);
        count++;
        Prefs.setInt(this, "PREF_PASSWORD_COUNT", count);
        // The dialog shows on every tenth counted call, after which the count returns to 0.
        if (count >= 10) {
            String name = getString(R.string.K);
            Prefs.setInt(this, "PREF_PASSWORD_COUNT", 0);
            new AlertDialog.Builder(this)
                    .setTitle(name)
                    .setIcon(R.drawable.a)
                    .setMessage(getString(R.string.J0))
                    .setPositiveButton(getString(R.string.J) + " " + getString(R.string.v0), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            startActivity(new Intent(HomeActivity.this, ChangePasswordActivity.class));
                        }
                    })
                    .setNeutralButton(R.string.a1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    /**
     * Called by the positive button of the record-calls dialog.
     */
    protected abstract void openSettingsScreen();

    protected void updateMoreAppData(String email, String name) {
        if (moreAppFragment != null) {
            moreAppFragment.setTitles(email, name);
        }
        // The loading dialog is dismissed whether or not a fragment is held.
        dismissLoadingDialog();
    }

    @Override
    public void onRefresh() {
        toggleAccount();
    }

    @Override
    public void onLogout() {
        showLanguageDialog(this);
    }

    @Override
    protected void setAccountImage(Bitmap bitmap) {
        super.setAccountImage(bitmap);

        if (moreAppFragment != null) {
            moreAppFragment.setIconBitmap(bitmap);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("HomeActivity", "Test onBackPressed...");

        // Back is handed to onAttachedActivity without calling super. DashBoardActivity overrides
        // onBackPressed without calling super, so this body does not run there.
        onAttachedActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showRecordCallsPrompt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared RecordingList singleton when the activity is destroyed.
        RecordingList.getInstance().clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only on the first resume: it opens the settings tab through onRateApp when an ad is
        // loaded and the intent carries PARAM_OPEN_SETTING.
        if (firstResume) {
            firstResume = false;

            if (isAdLoaded() && getIntent().hasExtra("PARAM_OPEN_SETTING")) {
                onRateApp();
            }
        }
    }

    @Override
    protected void onSignInUnavailable() {
        // Treats sign-in being unavailable the same as a sign-out, so the fragment content is
        // reset.
        markSignedOut();
    }

    @Override
    protected void markSignedOut() {
        super.markSignedOut();
        if (moreAppFragment != null) {
            moreAppFragment.resetContent();
        }
    }
}
