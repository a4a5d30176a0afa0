/*
 * Collects a new numeric passcode in two rounds through an on-screen keypad, then stores it and
 * opens the recovery setup screen. The keypad handlers add or remove characters in one shared
 * input field, capped at six, and clear any error shown on it. The menu action runs
 * confirmPassword. The first valid entry is held in savedPassword and the field is cleared for
 * re-entry, and a matching second entry is written to preferences. The cross button resets to the
 * first round, and it uses menuAction, which is only set once the options menu has been inflated.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.utils.Prefs;

public class ChangePasswordActivity extends BaseActivity {

    private MenuItem menuAction;
    /**
     * Null means the first entry is still pending; a non-null value is the first entry waiting for
     * confirmation.
     */
    private String savedPassword = null;
    private EditText passwordInput;
    private TextView statusText;

    /**
     * Checks run in order: empty, shorter than four, first round, mismatch, then match. For
     * example, "1234" followed by "1234" saves the passcode, while "1234" followed by "1243" shows
     * the mismatch error and keeps the first entry for another try.
     */
    private void confirmPassword(MenuItem menuItem) {
        String inputPassword = passwordInput.getText().toString();
        if (TextUtils.isEmpty(inputPassword)) {
            passwordInput.setError(getResources().getString(R.string.Q0));
        } else if (inputPassword.length() < 4) {
            passwordInput.setError(getResources().getString(R.string.K0));
        } else if (this.savedPassword == null) {
            // Holding the first entry and clearing the field starts the confirmation round, and
            // the new menu title marks that round.
            this.savedPassword = inputPassword;
            statusText.setText(getResources().getString(R.string.v));
            menuItem.setTitle(getResources().getString(R.string.E));
            passwordInput.setText("");
        } else if (!this.savedPassword.equals(inputPassword)) {
            passwordInput.setError(getResources().getString(R.string.L0));
        } else {
            // This runs only after both entries match. The recovery screen opens and this screen
            // finishes, so going back does not return here.
            Prefs.putStringChecked(this, "PREF_SAVE_PASSWORD", inputPassword);
            startActivity(new Intent(this, SetPassRecoveryActivity.class));
            finish();
        }
    }

    public void onClickKeyPadButton(View view) {
        // Limits input to six characters. With "123456" already entered, further presses are
        // ignored but the error is still cleared.
        if (passwordInput.length() < 6) {
            StringBuffer stringBuffer = new StringBuffer().append(passwordInput.getText().toString());
            stringBuffer.append(((Button) view).getText().toString());
            passwordInput.setText(stringBuffer.toString());
        }
        passwordInput.setError(null);
    }

    public void onClickKeyPadButtonBack(View view) {
        if (passwordInput.length() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(passwordInput.getText().toString());
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                passwordInput.setText(stringBuffer);
            }
        }
        passwordInput.setError(null);
    }

    /**
     * Returns to the first round by dropping savedPassword and restoring the initial status text
     * and menu title.
     */
    public void onClickKeyPadButtonCross(View view) {
        passwordInput.setText("");
        statusText.setText(getResources().getString(R.string.M));
        this.savedPassword = null;
        menuAction.setTitle(getResources().getString(R.string.o0));
        passwordInput.setError(null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.k);

        Toolbar toolbar = findViewById(R.id.C4);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        passwordInput = findViewById(R.id.R0);
        statusText = findViewById(R.id.V4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.e, menu);
        // Stored so the cross handler can later reset this item's title.
        menuAction = menu.findItem(R.id.o2);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // This id finishes the screen at once. The confirm item runs confirmPassword and then
        // falls through to the superclass handler.
        if (itemId == 16908332) {
            finish();
            return true;
        } else if (itemId == R.id.o2) {
            confirmPassword(menuItem);
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
