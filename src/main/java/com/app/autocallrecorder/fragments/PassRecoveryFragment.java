/*
 * Shows the security question stored in Prefs and checks the typed answer against the stored
 * answer. A match opens ChangePasswordActivity and finishes the host activity. The answer can be
 * submitted from the toolbar menu item or the keyboard's action key, and the Up button or the back
 * key pops this fragment off the back stack. The host must be an AppCompatActivity, because
 * onViewCreated installs the toolbar as its action bar.
 */
package com.app.autocallrecorder.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.ChangePasswordActivity;
import com.app.autocallrecorder.utils.Prefs;

public class PassRecoveryFragment extends Fragment {

    private EditText answerField;
    private TextView questionView;

    /**
     * The back stack is popped first, then the keyboard is hidden using the answer field's window
     * token.
     */
    private void hideKeyboardAndGoBack() {
        getActivity().getSupportFragmentManager().popBackStack();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);
    }

    /**
     * Checks run in order: empty input, input shorter than 4 characters, then an exact
     * case-sensitive comparison. For example, "abc" gets the length error, and "abcd" against a
     * stored "Abcd" gets the wrong-answer error.
     */
    private void checkAnswer() {
        String answer = answerField.getText().toString();

        if (TextUtils.isEmpty(answer)) {
            answerField.setError(getResources().getString(R.string.N));
            return;
        }

        if (answer.length() < 4) {
            answerField.setError(getResources().getString(R.string.d));
            return;
        }

        // When no answer is stored, the default "" can never match, because empty input was
        // rejected above.
        if (answer.equals(Prefs.getString2(getContext(), "PREF_SECURITY_ANSWER", ""))) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(answerField.getWindowToken(), 0);
            startActivity(new Intent(getContext(), ChangePasswordActivity.class));
            // Finishing the host keeps the back button from returning to the recovery screen after
            // a successful answer.
            getActivity().finish();
        } else {
            answerField.setError(getResources().getString(R.string.x1));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.e, menu);

        // The inflated item o2 gets its title from string E, and tapping it runs checkAnswer.
        menu.findItem(R.id.o2)
                .setTitle(getResources().getString(R.string.E));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.O, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The Up arrow enabled in onViewCreated arrives with this id; it is consumed so the
        // activity does not handle it too.
        if (id == android.R.id.home) {
            hideKeyboardAndGoBack();
            return true;
        }

        // After checking, the event still goes on to super rather than being reported as consumed
        // here.
        if (id == R.id.o2) {
            checkAnswer();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.C4);
        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        // The fragment's toolbar replaces the activity's action bar, which is what routes menu and
        // Up events to this fragment.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        answerField = (EditText) view.findViewById(R.id.S0);
        questionView = (TextView) view.findViewById(R.id.W4);
        // Shows the stored question, or an empty label when none is saved.
        questionView.setText("" + Prefs.getString2(getContext(), "PREF_SECURITY_QUESTION", ""));

        answerField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Three action ids submit the answer: R.integer.a, IME_NULL and IME_ACTION_DONE;
                // any other action is left to the default handling.
                if (actionId == R.integer.a
                        || actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    PassRecoveryFragment.this.checkAnswer();
                    return true;
                }
                return false;
            }
        });

        // The field must be able to take focus in touch mode to receive the key events handled
        // below.
        answerField.setFocusableInTouchMode(true);

        answerField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key on the field is consumed and leaves the screen the same way the Up
                // button does.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    PassRecoveryFragment.this.hideKeyboardAndGoBack();
                    return true;
                }
                return false;
            }
        });
    }

}
