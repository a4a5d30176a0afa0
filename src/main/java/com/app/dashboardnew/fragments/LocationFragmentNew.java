/*
 * Fragment where the user types a phone number and starts a Calldorado number lookup. The search
 * IME action and the track button both go to trackNumber. trackNumber rejects blank input, clears
 * the activity stack, and starts the lookup only when the host is ShowFragmentToolsActivity. The
 * lookup callbacks share the one-element array searchFailed: H sets it, and x0 shows the failure
 * dialog only while it is unset and the fragment is added. onPause and the failure path both call
 * reloadActivityContent. A result with request code 100 fills the field from the "number" extra.
 */
package com.app.dashboardnew.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.activity.ShowFragmentToolsActivity;
import com.calldorado.Calldorado;
import com.calldorado.search.manual_search.CDOPhoneNumber;
import com.calldorado.search.manual_search.CDOSearchProcessListener;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;

public class LocationFragmentNew extends BaseFragment {

    private EditText phone;
    private Button trackButton;
    private ImageButton pickButton;
    /**
     * Returns false and shows error string S on the field when the number is empty; any non-empty
     * string passes.
     */
    private boolean validateNumber(String num) {
        if (num.length() < 1) {
            phone.setError(getString(R.string.S));
            return false;
        }
        return true;
    }
    private void pickContact() {}
    /**
     * Stores the index under "section_number" in the arguments bundle, so it survives fragment
     * recreation.
     */
    public static LocationFragmentNew newInstance(int index) {
        LocationFragmentNew f = new LocationFragmentNew();
        /**
         * Set Index to fragment
         */
        Bundle bdl = new Bundle();
        bdl.putInt("section_number", index);
        f.setArguments(bdl);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.K, container, false);
        return view;
    }

    private void trackNumber() {
        // Trims first, so whitespace-only input such as "   " becomes empty and gets error string
        // T.
        String phoneNumber = phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            phone.setError(getString(R.string.T));
            phone.requestFocus();
            return;
        }

        if (!validateNumber(phoneNumber)) {
            phone.requestFocus();
            return;
        }
        // Clears any earlier error once the input passes both checks.
        phone.setError(null);
        // An array lets the anonymous listener change a value captured from this method; H writes
        // it and x0 reads it.
        final boolean[] searchFailed = {false};
        clearActivityStack();

        new StringBuilder().append("Test trackNumber").append(" getActivity: ").append(getActivity());

        // With any other host activity, validation runs but no lookup starts and nothing is shown.
        if(getActivity() instanceof ShowFragmentToolsActivity)
        {
            new StringBuilder().append("Test trackNumber").append("  01 getActivity: ").append(getActivity());

            CDOPhoneNumber phoneNumber1 = new CDOPhoneNumber(phoneNumber);
            Calldorado.l((ShowFragmentToolsActivity) getActivity(), phoneNumber1, new CDOSearchProcessListener() {
                @Override
                public void F(String phoneNumber) {
                }

                @Override
                public void x0(String phoneNumber) {
                    // The failure dialog is shown only if H has not already set searchFailed, so
                    // at most one path reports the failure, and only while the screen is still
                    // open (onPause already hid the loading indicator otherwise).
                    new StringBuilder().append("Test onSearchFailed").append(searchFailed[0]);
                    if (!searchFailed[0] && isAdded())
                    {
                        reloadActivityContent();
                        // Builds the dialog on the host activity; the Dismiss button only cancels
                        // it through cancelDialog.
                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder((ShowFragmentToolsActivity)getActivity());
                        dialogBuilder2.setMessage(LocationFragmentNew.this.requireActivity().getResources().getString(R.string.recorder_search_failed));
                        dialogBuilder2.setPositiveButton("Dismiss", (dialog, which) -> cancelDialog(dialog, which));
                        dialogBuilder2.create().show();
                    }

                }

                @Override
                public void k(boolean platformLookupSearch) {
                    new StringBuilder().append("Test onSearchSuccess..").append(searchFailed[0]);

                }

                // A static helper so the lambda on the Dismiss button can use it; it only cancels
                // the dialog it is given.
                private static void cancelDialog(DialogInterface dialog, int which) {
                    dialog.cancel();
                }

                // Once this runs, any later x0 callback skips the failure dialog.
                @Override
                public void H() {
                    searchFailed[0] = true;

                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. The caret is then placed after the last character of the
        // inserted number.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data.hasExtra("number")) {
            String number = data.getStringExtra("number");
            phone.setText(number);
            phone.setSelection(number.length());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the options menu disabled, the framework does not call onCreateOptionsMenu or
        // onOptionsItemSelected unless it is turned on later.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.h,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu item c acts as the back button.
        if (item.getItemId() == R.id.c) {
            requireActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs whenever the screen pauses, whatever the state of a running lookup.
        reloadActivityContent();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phone = (EditText) view.findViewById(R.id.B0);
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the action id held in R.integer.a or the standard search action.
                // It returns true to consume the event; other actions fall through to default
                // handling.
                if ((actionId == R.integer.a) || (actionId == EditorInfo.IME_ACTION_SEARCH))
                {
                    trackNumber();
                    return true;
                }
                return false;
            }
        });
        trackButton = (Button) view.findViewById(R.id.U);
        trackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Logs the click event before the lookup begins.
                AppAnalyticsKt.logFirebaseEvent(view.getContext(),"Track_Mobile_Locator", "MobileNumberTrack",
                        "AN_CLick_on_Mobile_number_Track_Button" );
                trackNumber();
            }
        });
        pickButton = (ImageButton) view.findViewById(R.id.L0);
        ((LinearLayout) view.findViewById(R.id.s1)).addView(AHandler.getInstance().getBannerView(getActivity()));

        pickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pickContact();
            }
        });

    }

}
