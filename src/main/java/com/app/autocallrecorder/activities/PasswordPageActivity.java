/*
 * Lock screen that checks a stored PIN entered through an on-screen keypad. onCreate reads the
 * saved password. If it is empty, the screen passes straight through: it forwards the launch
 * intent when opened from the splash screen and then finishes. Each text change compares the entry
 * with the saved password once it has at least four characters. A match forwards and finishes in
 * the same way, and six characters with no match shows an error. handleLaunchIntent sends
 * notification click values or a tab name on to the home class returned by AppUtils.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.fragments.PassRecoveryFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;

import engine.app.analytics.EngineAnalyticsConstant;

public class PasswordPageActivity extends BaseActivity implements TextWatcher {
    public EditText passwordField;
    private String savedPassword;

    /**
     * Only the four listed click_value strings are forwarded, unchanged; any other value starts
     * nothing. Exceptions from starting an activity are caught, so the callers still reach
     * finish().
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();

        String clickValue = intent.getStringExtra("click_value");
        String tabName = intent.getStringExtra("type");

        try {
            if (clickValue != null) {
                switch (clickValue) {
                    case "gcm_feedback":
                        startTargetActivity("gcm_feedback");
                        break;
                    case "gcm_rateapp":
                        startTargetActivity("gcm_rateapp");
                        break;
                    case "gcm_shareapp":
                        startTargetActivity("gcm_shareapp");
                        break;
                    case "gcm_removeads":
                        startTargetActivity("gcm_removeads");
                        break;
                }
            } else { // normal launch
                // With no click_value, the home screen opens, carrying the tab name when the
                // intent has one.
                if (tabName != null) {
                    startActivity(new Intent(this, AppUtils.getHomeActivityClass(this)).putExtra("type", tabName));
                } else {
                    startActivity(new Intent(this, AppUtils.getHomeActivityClass(this)));
                }
            }
        } catch (Exception e) {
        }
    }

    private void startTargetActivity(String clickValue) {
        Intent intent = new Intent(this, AppUtils.getHomeActivityClass(this));
        intent.putExtra("click_value", clickValue);
        startActivity(intent);
    }

    private void loadBannerAd() {
        if (isAdsAllowed()) {
            loadAdInto(((LinearLayout) findViewById(R.id.i)), EngineAnalyticsConstant.Companion.getPasswordPageBanner());
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the device home screen is launched as a new task.
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void onClickKeyPadButton(View view) {
        // Each keypad press appends the label of the button that was pressed, up to six
        // characters.
        if (this.passwordField.length() < 6) {
            this.passwordField.setText(new StringBuffer().append(this.passwordField.getText().toString()).append(((Button) view).getText().toString()).toString());
        }
    }

    /**
     * Deletes the last character, if there is one, and always clears any error.
     */
    public void onClickKeyPadButtonBack(View view) {
        if (passwordField.length() > 0) {
            StringBuffer passwordbuffer = new StringBuffer();
            passwordbuffer.append(this.passwordField.getText().toString());
            int i1 = passwordbuffer.length();
            if (i1 > 0) {
                int i2 = i1 - 1;
                passwordbuffer.deleteCharAt(i2);
                this.passwordField.setText(passwordbuffer);
            }
        }
        this.passwordField.setError(null);
    }

    public void onClickKeyPadButtonCross(View view) {
        this.passwordField.setText("");
        this.passwordField.setError(null);
    }

    public void onClickPasswordRecovery(View view) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Added to the back stack, so back removes the recovery fragment before it reaches
        // onBackPressed here.
        ft.replace(R.id.s0, new PassRecoveryFragment());
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.g);

        this.passwordField = (EditText) findViewById(R.id.R0);
        // The watcher is registered before any text is entered, so every keypad change goes
        // through onTextChanged.
        this.passwordField.addTextChangedListener(this);

        savedPassword = Prefs.getString2(this, "PREF_SAVE_PASSWORD", "");

        boolean isPasswordRecovery = Prefs.getBoolean2(this, "PREF_PASSWORD_RECOVERY_ENABLE", false);

        if (isPasswordRecovery) {
            findViewById(R.id.d1).setVisibility(View.VISIBLE);
        }

        // With no saved password there is nothing to check. finish() does not stop onCreate, so
        // the banner still loads below.
        if (TextUtils.isEmpty(savedPassword)) {
            if (getIntent().getBooleanExtra("from_splash", false)) {
                handleLaunchIntent();
            }

            finish();
        }

        loadBannerAd();
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String password = this.passwordField.getText().toString();
        // Example: with a saved "1234", the fourth digit matches and the screen finishes. With a
        // saved "123456", no error shows at four or five digits, but a wrong sixth digit shows
        // one. A saved password shorter than four characters never matches.
        if (password.length() >= 4) {
            if (password.equals(savedPassword)) {
                if (getIntent().getBooleanExtra("from_splash", false)) {
                    handleLaunchIntent();
                }
                finish();
            } else if (password.length() >= 6) {
                this.passwordField.setError(getResources().getString(R.string.y1));
            }
        }
    }
}
