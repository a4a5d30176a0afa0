/*
 * Edits the password-recovery question and answer stored in Prefs. onCreate fills both fields from
 * any stored values. The save menu item runs saveRecovery, which checks both fields, stores them,
 * turns on PREF_PASSWORD_RECOVERY_ENABLE, hides the keyboard and closes the screen.
 */
package com.app.autocallrecorder.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.utils.Prefs;

public class SetPassRecoveryActivity extends BaseActivity {
    private EditText questionInput;
    private EditText answerInput;
    private MenuItem saveItem;
    private TextView questionLabel;
    private TextView answerLabel;

    /**
     * Checks the question first and then the answer, each for being empty and then for having
     * fewer than 4 characters. The first failure sets an error on that field, focuses it and
     * stops, so nothing is stored unless both pass. The text is not trimmed, so spaces count; for
     * example, "Pet?" passes, while an answer of "cat" fails with the d message.
     */
    private void saveRecovery() {
        String question = this.questionInput.getText().toString();
        if (TextUtils.isEmpty(question)) {
            this.questionInput.setError(this.getResources().getString(R.string.O));
            this.questionInput.requestFocus();
            return;
        }
        if (question.length() < 4) {
            this.questionInput.setError(this.getResources().getString(R.string.R0));
            this.questionInput.requestFocus();
            return;
        }
        String answer = this.answerInput.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            this.answerInput.setError(this.getResources().getString(R.string.N));
            this.answerInput.requestFocus();
            return;
        }
        if (answer.length() < 4) {
            this.answerInput.setError(this.getResources().getString(R.string.d));
            this.answerInput.requestFocus();
            return;
        }
        Prefs.putStringChecked(this, "PREF_SECURITY_QUESTION", question);
        Prefs.putStringChecked(this, "PREF_SECURITY_ANSWER", answer);
        Prefs.putBoolean(this, "PREF_PASSWORD_RECOVERY_ENABLE", true);
        ((InputMethodManager) this.getSystemService("input_method")).hideSoftInputFromWindow(this.answerInput.getWindowToken(), 0);
        this.finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.h);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.C4));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.questionInput = (EditText) this.findViewById(R.id.R0);
        this.answerInput = (EditText) this.findViewById(R.id.S0);
        this.questionLabel = (TextView) this.findViewById(R.id.V4);
        this.answerLabel = (TextView) this.findViewById(R.id.W4);

        // With the empty defaults, fields stay blank when nothing is stored, and the cursor is
        // placed after any restored question.
        String question = Prefs.getString2(SetPassRecoveryActivity.this, "PREF_SECURITY_QUESTION", "");
        String answer = Prefs.getString2(SetPassRecoveryActivity.this, "PREF_SECURITY_ANSWER", "");
        if (!TextUtils.isEmpty(question)) {
            this.questionInput.setText((question));
            this.questionInput.setSelection(question.length());
        }
        if (!TextUtils.isEmpty(answer)) {
            this.answerInput.setText((answer));
        }
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.e, menu);
        this.saveItem = menu.findItem(R.id.o2);
        this.saveItem.setTitle((CharSequence) this.getResources().getString(R.string.E));

        return true;
    }

    /**
     * The id checked first hides the keyboard and closes without saving. The save item runs
     * saveRecovery and then also goes on to the superclass.
     */
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == 16908332) {
            ((InputMethodManager) this.getSystemService("input_method")).hideSoftInputFromWindow(this.answerInput.getWindowToken(), 0);
            this.finish();
            return true;
        }
        if (itemId == R.id.o2) {
            this.saveRecovery();
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
