/*
 * Looks up a typed phone number through the Calldorado manual search and keeps a saved history of
 * the numbers looked up. Three paths reach searchNumber: the keyboard search action, the get-info
 * button once the credit step continues, and onTrackNameChanged. searchNumber checks the network,
 * stores a TrackHistoryFilter record through TrackHelper, then starts the search, whose callbacks
 * refresh the screen or show a failure dialog. Every TrackHelper call gets this fragment as its
 * TrackNumberListener, and onTrackListChanged fills the adapter and swaps the result list for the
 * empty views. The date fields are fixed in onCreate, and all views are bound in onViewCreated, so
 * search and list callbacks depend on both having run.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.fragments.BaseFragment;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.adaptor.TestResultAdapter;
import com.app.dashboardnew.db.TrackHelper;
import com.app.dashboardnew.db.TrackHistoryFilter;
import com.app.dashboardnew.interfaces.TrackNumberListener;
import com.calldorado.Calldorado;
import com.calldorado.search.manual_search.CDOPhoneNumber;
import com.calldorado.search.manual_search.CDOSearchProcessListener;
import com.q4u.autodelete.utils.Utils;

import engine.app.analytics.AppAnalyticsKt;
import engine.app.creditsystem.CreditSystemAdsEventUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own TrackNumberListener, passed both to TestResultAdapter and to each
 * TrackHelper call.
 */
public class LocationFragmentNew extends BaseFragment implements TrackNumberListener {



    private ImageButton closeButton;
    private EditText numberInput;
    private LinearLayout getInfoLayout;
    private RelativeLayout resultContainer;
    private    TestResultAdapter resultAdapter;
    private ListView resultList;
    private RelativeLayout clearHistoryLayout;
    private TextView emptyView;
    private TextView emptyMessage;
    /**
     * Both are set to the creation instant; initPastDays moves yesterday back one day, and none of
     * the date fields change after that, so day labels are measured from the day the fragment was
     * created.
     */
    private Calendar today = Calendar.getInstance();
    private Calendar yesterday = Calendar.getInstance();

    // 0 latest date (two days ago), 4 oldest date (six days ago)
    private Calendar[] pastDays = new Calendar[5];

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK is handled, and the field is filled only when the
        // "number" extra exists.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("number")) {
                String number = data.getStringExtra("number");
                numberInput.setText(number);
                // Puts the cursor after the last character, e.g. index 10 for a ten-digit number,
                // so typing continues at the end.
                numberInput.setSelection(number.length());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The date fields must be filled here, before any history record is labelled by
        // formatHistoryDate.
        setHasOptionsMenu(false);
        initPastDays();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.h, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.L, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.c) {
            refreshActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause; the search callbacks below skip their own call once the fragment
        // is no longer added.
        reloadActivityContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        numberInput = view.findViewById(R.id.Q0);
        numberInput.setCursorVisible(true);

        resultContainer = view.findViewById(R.id.c1);
        numberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the R.integer.a value or IME_ACTION_SEARCH starts a search; returning
                // true consumes the action so the keyboard's default handling does not also run.
                if (actionId == R.integer.a || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchNumber();
                    return true;
                }
                return false;
            }
        });

        emptyMessage = view.findViewById(R.id.a5);
        emptyView = view.findViewById(R.id.a5);

        clearHistoryLayout = view.findViewById(R.id.I3);
        clearHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearHistoryDialog();
            }
        });

        resultList = view.findViewById(R.id.C1);
        // The adapter gets this fragment as listener, and getAll loads the stored history, which
        // comes back through onTrackListChanged.
        resultAdapter = new TestResultAdapter(getActivity(),this);
        resultList.setAdapter(resultAdapter);
        TrackHelper.getInstance().getAll(getActivity(),this);

        getInfoLayout = view.findViewById(R.id.c0);
          getInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onContinue leads to a search; when billing or a deduction is required these
                // handlers do nothing, so no lookup or history record happens.
                new CreditSystemAdsEventUtils(getActivity()).handleCreditEvent("Mobile_Tracker","get_info", "", 0, new CreditSystemAdsEventUtils.RewardedContinueCallback() {
                    @Override
                    public void onContinue() {
                        hideKeyboardFor(view);
                        AppAnalyticsKt.logEvent(getContext(),"MobileNumberTrack","CLick_on_Mobile_number_Track_Button");
                        searchNumber();
                    }
                    @Override
                    public void onBillingRequired() {
                    }
                    @Override
                    public void onDeductionRequired(String toastMsg) {


                    }
                });
            }
        });

        closeButton = view.findViewById(R.id.f1);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseAction();
            }
        });

        LinearLayout SimChange = view.findViewById(R.id.E1);


    }

    private void onCloseAction() {
    }

    /**
     * Resources for the dialog text come from the activity, so without one the method returns
     * before building anything.
     */
    private void showClearHistoryDialog() {
        if (getActivity() == null)
            return;

           Utils.showCustomDialog(getActivity(), new Utils.ADialogClicked() {
            @Override
            public void onPositive() {

           }
            @Override
            public void onNegative(Dialog dialog) {
                // Clearing happens in the onNegative callback, which also gets the dialog to
                // cancel; onPositive leaves the history as is.
                TrackHelper.getInstance().clearAll(getActivity(),LocationFragmentNew.this);
                dialog.cancel();
            }
        }, getActivity().getResources().getString(R.string.t), getActivity().getResources().getString(R.string.B1),getActivity().getResources().getString(R.string.y), getActivity().getResources().getString(R.string.r),getActivity().getResources().getDrawable(R.drawable.l),"ClearHistoryPage");


    }

    /**
     * Picks the label in order: same day as today, same day as yesterday, one of the five earlier
     * days, else a full date and time. If the fragment was created on a Friday, a Wednesday time
     * matches pastDays[0] and gets a weekday plus time, while a time eight days back falls through
     * to dateTimeFormat.
     */
    private String formatHistoryDate(Calendar calendar) {
        if (isSameDay(calendar, today)) {
            return getString(R.string.o1) + " " + AppUtils.timeFormat.format(calendar.getTime());
        } else if (isSameDay(calendar, yesterday)) {
            return getString(R.string.A1) + " " + AppUtils.timeFormat.format(calendar.getTime());
        } else if (isInPastDays(calendar)) {
            return AppUtils.dayOfWeekFormat.format(calendar.getTime()) + " " + AppUtils.timeFormat.format(calendar.getTime());
        } else {
            return AppUtils.dateTimeFormat.format(calendar.getTime());
        }
    }

    /**
     * Needs initPastDays to have filled the array; it scans the five entries and stops at the
     * first match.
     */
    private boolean isInPastDays(Calendar calendar) {
        for (Calendar day : pastDays) {
            if (isSameDay(calendar, day)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only a zero-length string fails, setting error R on the field; any other text passes.
     */
    private boolean validateNumber(String number) {
        if (number.length() < 1) {
            numberInput.setError(getString(R.string.R));
            return false;
        }

        return true;
    }


    /**
     * Compares calendar dates only, ignoring time: 00:01 and 23:59 on one date match, while Dec 31
     * and Jan 1 differ in year and do not.
     */
    private boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public LocationFragmentNew() {
    }

    /**
     * The section number travels in the arguments bundle, which the framework restores when the
     * fragment is recreated.
     */
    public static LocationFragmentNew newInstance(int sectionNumber) {
        LocationFragmentNew fragment = new LocationFragmentNew();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

 /**
  * Stores the number with a day label from formatHistoryDate and a 24-hour time such as 14:05:09;
  * TrackHelper gets this fragment as the listener.
  */
 private void saveTrackHistory(String number) {



         TrackHistoryFilter trackHistoryFilter = new TrackHistoryFilter();

         Calendar calendar = Calendar.getInstance();
         Date now = calendar.getTime();

         SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
         String formattedDate = formatter.format(now);

         trackHistoryFilter.setContactNumber(number);
         trackHistoryFilter.setCreatedDate(formatHistoryDate(Calendar.getInstance()));
         trackHistoryFilter.setCreatedTime(formattedDate);
         TrackHelper.getInstance().insertTrack(getActivity(), trackHistoryFilter,LocationFragmentNew.this);

 }



    /**
     * Uses the creation instant as the base: created on the 10th, yesterday becomes the 9th and
     * pastDays holds the 8th down to the 4th. Calendar.add rolls across year ends, so created on
     * Jan 1, yesterday is Dec 31 of the previous year and isSameDay still matches it.
     */
    private void initPastDays() {
        yesterday.add(Calendar.DAY_OF_YEAR, -1);

        for (int i = 0; i < 5; i++) {
            pastDays[i] = Calendar.getInstance();
            pastDays[i].add(Calendar.DAY_OF_YEAR, -i - 2);
        }
    }

    /**
     * Checks the network first, then rejects an empty trimmed number with error S and focus. A
     * valid number is saved to history before the lookup starts, so a record exists even when the
     * search fails.
     */
    private void searchNumber() {

        if (engine.app.serviceprovider.Utils.isNetworkAvailable(getActivity())) {

            String number = numberInput.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                numberInput.setError(getString(R.string.S));
                numberInput.requestFocus();
            } else {
                if (!validateNumber(number)) {
                    numberInput.requestFocus();
                } else {
                    numberInput.setError(null);

                    // A one-element array lets the anonymous listener change a value the enclosing
                    // method created; it records whether m0 ran before a failure arrives.
                    final boolean[] flag = {false};
                    clearActivityStack();
                    Log.d("LocationFragmentNew", "Test trackNumber getActivity: "+ requireActivity());


                    Log.d("LocationFragmentNew", "Test trackNumber  01 getActivity: "+((Object) getActivity())+","+number);

                    saveTrackHistory(number);
                    // The callbacks can arrive after the user has left the screen, which is why
                    // the result handlers check isAdded before touching the activity.
                    Calldorado.f(requireActivity(), new CDOPhoneNumber(number), new CDOSearchProcessListener() {
                        @Override
                        public void k0(String phoneNumber) {

                        }
                        @Override
                        public void m0() {
                            // the search request has been sent
                            flag[0]=true;
                            Log.d("LocationFragment", "Test onSearchSent.."+true);

                        }
                        @Override
                        public void o(boolean isInContacts) {
                            Log.d("LocationFragment", "Test onSearchSuccess.."+flag[0]);

                            // A screen left before the answer has no activity; onPause already
                            // hid the loading indicator.
                            if (!isAdded()) return;
                            reloadActivityContent();
                        }
                        @Override
                        public void z0(String phoneNumber) {
                            Log.d("LocationFragment", "Test onSearchFailed"+flag[0]);

                            if (!isAdded()) return;
                            reloadActivityContent();
                            // A failure with no earlier m0 shows the j0 message in a dialog; a
                            // failure after m0 only reloads the content.
                            if (!flag[0]) {
                                Log.d("LocationFragment", "Test onSearchFailed1" + flag[0]);
                                reloadActivityContent();
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage(requireActivity().getResources().getString(R.string.j0));
                                builder.setPositiveButton("Dismiss", (dialog, which) -> {
                                    dialog.cancel();
                                });
                                builder.create().show();

                            } else {
                                reloadActivityContent();

                            }
                        }
                    });
                    // The field is cleared as soon as the search call returns, not when a callback
                    // arrives; the number was already copied into a local.
                    numberInput.setText(null);
                }
            }}else {
            // Without a network no history record is saved and only message Z is shown.
            showActivityMessage(getActivity().getResources().getString(R.string.Z));
        }

    }

    /**
     * Searches right away, without the credit step the get-info button goes through, and saves a
     * new history record for the name.
     */
    @Override
    public void onTrackNameChanged(String name) {
        numberInput.setText("" + name);
        searchNumber();

    }

    /**
     * Both branches give the list to the adapter, so after clearAll an empty list also empties the
     * shown rows while the empty views appear.
     */
    @Override
    public void onTrackListChanged(List<TrackHistoryFilter> list) {

        Log.d("TAG", "getAllList: "+list.size());
        if (list.size() > 0) {

            resultAdapter.setTracks(list);
            emptyView.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);


        }else {
            resultAdapter.setTracks(list);

            emptyView.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);



        }
    }
}
