/*
 * Phone-number screen with a text field, a track button, a clear button and a banner ad. The
 * keyboard search action and the track button both call trackNumber. trackNumber checks network
 * access first, then trims and validates the input, marking the field with an error and focusing
 * it when validation fails. A result with request code 100 and RESULT_OK copies its "number" extra
 * into the field. onCreate enables the options menu so onCreateOptionsMenu inflates this
 * fragment's items.
 */
package com.app.autocallrecorder.fragments;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.app.autocallrecorder.R;

import engine.app.adshandler.AHandler;
import engine.app.analytics.AppAnalyticsKt;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.serviceprovider.Utils;

public class LocationFragment extends BaseFragment {

    private EditText numberField;
    private ImageButton clearButton;
    private AppCompatButton trackButton;

    public LocationFragment() {
    }

    public static LocationFragment newInstance(int sectionNumber) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rejects only zero-length text, setting its own error message; any text of one or more
     * characters, such as "5", passes.
     */
    private boolean isValidNumber(final String number) {
        if (number.length() < 1) {
            numberField.setError(getString(R.string.R));
            return false;
        }
        return true;
    }

    private void clearInput() {
    }

    private void trackNumber() {

        // Offline, the input is not checked at all; the user gets a toast through
        // showActivityMessage, which ignores failures.
        if (Utils.isNetworkAvailable(getActivity())) {
            // Trimming turns input of only spaces into an empty string, which is caught by the
            // emptiness check.
            String phoneNumber = numberField.getText().toString().trim();

            if (TextUtils.isEmpty(phoneNumber)) {
                numberField.setError(getString(R.string.S));
                // Moves focus to the field so the error shows next to the cursor.
                numberField.requestFocus();
                return;
            }
            if (!isValidNumber(phoneNumber)) {
                numberField.requestFocus();
                return;
            }
            // Removes an error left over from an earlier failed attempt.
            numberField.setError(null);
        }
        else {
            showActivityMessage(getActivity().getResources().getString(R.string.Z));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; the number's cursor is placed at its
        // end.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("number")) {
                String number = data.getStringExtra("number");
                numberField.setText(number);
                numberField.setSelection(number.length());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.h, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.L, container, false);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberField = (EditText) view.findViewById(R.id.Q0);

        numberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true for the actions that trigger tracking so the keyboard event is
            // consumed; other actions return false and get default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == R.integer.a || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LocationFragment.this.trackNumber();
                    return true;
                }
                return false;
            }
        });

        trackButton = (AppCompatButton) view.findViewById(R.id.c0);
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged before validation, so it also counts taps that
                // fail validation.
                AppAnalyticsKt.logEvent(getContext(),"MobileNumberTrack",
                    "AN_CLick_on_Mobile_number_Track_Button");
                LocationFragment.this.trackNumber();
            }
        });

        clearButton = (ImageButton) view.findViewById(R.id.f1);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationFragment.this.clearInput();
            }
        });
        // Adds the banner that AHandler builds for the location-screen key into this fragment's ad
        // container.
        LinearLayout layoutAds = (LinearLayout)view.findViewById(R.id.E1);
        layoutAds.addView(AHandler.getInstance().getBannerView(getActivity(), EngineAnalyticsConstant.Companion.getLocationScreen()));

    }
}
