/*
 * Shows the phone's call log in a swipeable, searchable list and lets the user open a block dialog
 * for a call. FetchLogs reads the system call log on a background thread, converts each row into a
 * Bean with a type label and a formatted duration, and then binds the result to the list on the UI
 * thread. Typing in the search box filters the loaded logs by caller name. Item clicks read either
 * the search results or the full log, whichever the list is showing. setUp must supply the
 * activity, block list and block list view before the search icon is tapped or an item is clicked.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.autocallrecorder.R;
import com.app.dashboardnew.callblocker.adaptor.ListCallAdapter;
import com.app.dashboardnew.callblocker.callback.IFragmentCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListRecent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * This field is static, so every ListRecent shares it, and the view set by the most recent
     * onCreateView is the one that applyFilter shows and hides.
     */
    public static RelativeLayout emptyView;
    SwipeRefreshLayout refreshLayout;
    public Activity activity;
    private String callNumber, callName;
    private int duration;
    private MediaPreferences prefs;
    private IFragmentCallback callback;
    private EditText searchBox;
    private ImageView searchIcon;
    private ListView logListView, blockListView;
    private ArrayList<Bean> displayedLogs;
    private ListCallAdapter adapter;
    /**
     * Each FetchLogs run replaces this list wholesale from its background thread, and the filter
     * and item clicks read it.
     */
    ArrayList<Bean> allLogs = new ArrayList<>();
    private List blockList;
    private ArrayList pendingLogs = new ArrayList();
    ArrayList<Bean> searchResults = new ArrayList<>();


    /**
     * The result is hours:minutes:seconds, for example 3,725,000 ms → 3725 s → 01:02:05. Hours are
     * taken modulo 24, so 90,000,000 ms (25 h) prints as 01:00:00.
     */
    public static final String formatDuration(long milliseconds) {
        long second = (milliseconds / 1000) % 60;
        long minute = (milliseconds / (1000 * 60)) % 60;
        long hour = (milliseconds / (1000 * 60 * 60)) % 24;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    private ArrayList<Bean> queryCallLog() {
        System.out.println("ListRecent.onCreateView....3333");
        ArrayList<Bean> resultLog = new ArrayList<>();

        // All columns are requested, newest call first, and the cursor is closed after the loop.
        Cursor candidates = getActivity().getContentResolver().query(
                android.provider.CallLog.Calls.CONTENT_URI,
                null,
                null,
                null,
                CallLog.Calls.DATE + " DESC");
        int numberIdx = candidates.getColumnIndex(CallLog.Calls.NUMBER);
        int name = candidates.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int type = candidates.getColumnIndex(CallLog.Calls.TYPE);
        int date = candidates.getColumnIndex(CallLog.Calls.DATE);
        candidates.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
        candidates.getColumnIndex(CallLog.Calls.DURATION);
        candidates.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
        // The field named duration holds the column index, not a call length.
        duration = candidates.getColumnIndex(CallLog.Calls.DURATION);
        System.out.println("ListRecent.onCreateView...44444");

        while (candidates.moveToNext()) {
            String tmpCallNumber = candidates.getString(numberIdx);
            String tmpCallType = candidates.getString(type);
            String tmpDate = candidates.getString(date);
            String tmpCallName = candidates.getString(name);
            String callduration = candidates.getString(duration);
            // The date column is epoch milliseconds stored as text, so it converts straight into a
            // Date.
            Long tmpDate2 = Long.valueOf(tmpDate);


            // These fields are overwritten on every row, so after the loop they hold the values of
            // the last row read, which is the oldest call.
            callNumber = tmpCallNumber;
            callName = tmpCallName;

            String tmpLogType = "";
            Date callDate = new Date(tmpDate2);
            System.out.println("my call duration  " + callduration);
            System.out.println("my call name  " + callName);

            // The call log stores durations in seconds, so the value is scaled to milliseconds
            // first: "75" → 75000 → 00:01:15.
            String tmpDuration = formatDuration(Long.parseLong(String.valueOf(Integer.parseInt(callduration) * 1000)));
            // Blocked and rejected calls share the label "REJECTED", and any type not listed here
            // is shown as "INCOMING".
            switch (Integer.parseInt(tmpCallType)) {
                case CallLog.Calls.OUTGOING_TYPE:
                    tmpLogType = "OUTGOING";
                    break;
                case CallLog.Calls.INCOMING_TYPE:
                    tmpLogType = "INCOMING";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    tmpLogType = "MISSED";
                    break;
                case CallLog.Calls.BLOCKED_TYPE:
                    tmpLogType = "REJECTED";
                    break;
                case CallLog.Calls.REJECTED_TYPE:
                    tmpLogType = "REJECTED";
                    break;
                default:
                    tmpLogType = "INCOMING";
            }

            Bean bean = new Bean();
            bean.setNumber(callNumber);
            bean.setDate(callDate);
            bean.setName(callName);
            bean.setType(tmpLogType);
            bean.setDuration(tmpDuration);
            resultLog.add(bean);

        }
        candidates.close();

        return resultLog;

    }


    @Override
    public void onResume() {

            // The log reloads every time the fragment resumes. It runs on the thread pool, so it
            // can overlap with a load started by a swipe refresh.
            new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        super.onResume();
    }

    /**
     * Only the caller's name is matched, ignoring case, never the number. A call with no name is
     * matched as "Unknown", so typing "unk" finds unnamed calls.
     */
    private void applyFilter(int length, String searchData) {
        searchResults.clear();

        for (Bean res : allLogs) {
            System.out.println("BlockListView.search_BlockList" + res.getName() + "  " + res.getNumber() + "  " + searchData.toString());
            String tmpName = "";
            if (res.getName() == null) {
                tmpName = "Unknown";
            } else {
                tmpName = res.getName();
            }
            if (tmpName.toLowerCase().contains(searchData.toLowerCase())) {
                searchResults.add(res);
            }
        }

        // Any match shows the matches. A query with no match shows an empty list together with the
        // empty view, so the old rows do not remain on screen.
        if (searchResults.size() != 0) {
            adapter = new ListCallAdapter(getActivity(), searchResults);
            logListView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else if (allLogs.size() == 0 && searchData.length() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (allLogs.size() > 0 && searchData.length() <= 0) {
            adapter = new ListCallAdapter(getActivity(), allLogs);
            logListView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else if (searchResults.size() == 0 && searchData.length() > 0) {
            adapter = new ListCallAdapter(getActivity(), searchResults);
            logListView.setAdapter(adapter);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh()
    {
        new ListRecent.FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.w, null);

        getActivity().setTitle("Call Logs");

        prefs = new MediaPreferences(getActivity());
        logListView = view.findViewById(R.id.D1);
        refreshLayout =  view.findViewById(R.id.w4);
        searchResults.clear();
        searchBox = view.findViewById(R.id.b4);
        searchIcon = view.findViewById(R.id.Z3);
        emptyView = view.findViewById(R.id.H2);
        emptyView.setVisibility(View.GONE);

        System.out.println("ListRecent.onCreateView....1111");

        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setHint("");
                searchBox.setCursorVisible(true);

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint comes back when the box is emptied, and the filter runs again on every
                // change.
                int searchLength = s.length();
                if (searchLength <= 0) {
                    searchBox.setHint("Search");
                }

                applyFilter(searchLength, s.toString());
            }


            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setCursorVisible(true);
                searchBox.performClick();

                // activity comes from setUp, so setUp must run before this icon is tapped.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchIcon.getWindowToken(), 0);
                int searchLength = searchBox.getText().length();
                applyFilter(searchLength, searchBox.getText().toString());
            }
        });
        logListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Nothing happens unless the delete flag is set, and the flag is cleared after one
                // dialog, so each tap needs it turned on again.
                if (prefs.isDeleteEnabled()) {
                    System.out.println("ListRecent.onItemClick" + allLogs.get(i).getName() + "   " + i + "  ");
                    CustomDialogBlock customDialogBlock = null;
                    String tmpName;
                    // Position i indexes whatever list the adapter shows: the search results while
                    // there is search text with at least one match, and the full log otherwise.
                    if (searchBox.getText().length() > 0 && searchResults.size() > 0) {
                        tmpName = "Unknown";
                        if (searchResults.get(i).getName() != null && searchResults.get(i).getName().length() > 0) {
                            tmpName = searchResults.get(i).getName();
                        }
                        // The block list and its view come from setUp, so the dialog can add to
                        // the same list the block screen shows.
                        customDialogBlock = new CustomDialogBlock(getActivity(), true, tmpName, searchResults.get(i).getNumber(), blockListView, blockList);
                        customDialogBlock.show();

                    } else {
                        tmpName = "Unknown";
                        if (allLogs.get(i).getName() != null && allLogs.get(i).getName().length() > 0) {
                            tmpName = allLogs.get(i).getName();
                        }
                        customDialogBlock = new CustomDialogBlock(getActivity(), true, tmpName, allLogs.get(i).getNumber(), blockListView, blockList);
                        customDialogBlock.show();
                    }
                    prefs.setDeleteEnabled(false);

                }

            }
        });

        refreshLayout.setOnRefreshListener(this);
        // The call is posted so that it runs after the view is attached, making sure the refresh
        // spinner starts off.
        refreshLayout.post(new Runnable() {
                               @Override
                               public void run() {
                                   refreshLayout.setRefreshing(false);
                               }
                           }
        );

        return view;
    }

    /**
     * Stores references only. The fragment uses them later for the keyboard service and the block
     * dialog.
     */
    public void setUp(Activity activity, List blockList, ListView blockListView) {

        this.activity = activity;
        this.blockList = blockList;
        this.blockListView = blockListView;
        System.out.println("ListRecent.onCreateView....2222");

    }


    /**
     * onPreExecute shows a spinner on the UI thread, doInBackground reads the call log off it, and
     * onPostExecute binds the rows back on the UI thread.
     */
    private class FetchLogs extends AsyncTask<Void, Void, ArrayList<Bean>> {
        private ProgressDialog progressDialog;

        @Override
        protected ArrayList<Bean> doInBackground(Void... voids) {

            // The shared field is replaced here, off the UI thread, before the result is handed to
            // onPostExecute.
            allLogs = queryCallLog();
            return allLogs;
        }

        @Override
        protected void onPostExecute(ArrayList<Bean> result) {
            super.onPostExecute(result);
            // A screen left while loading has no activity to bind to; onResume loads again.
            if (!isAdded()) {
                return;
            }

            // The dialog may already be gone (back cancels it); the list is filled either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

                // The copy exists only to report its size to the callback when a callback is set.
                displayedLogs = new ArrayList<>();

                System.out.println("my bean size " + result.size());
                for (Bean log : result) {
                    System.out.println("my filter array list size is : " + result.size());
                    displayedLogs.add(log);

                }

                System.out.println("here is my count missed " + displayedLogs.size());

                if (callback != null)
                    callback.onPositionChanged(displayedLogs.size());


                System.out.println("my oppo list size 3 " + result.size());
                // The full log is bound first. If there is search text, the filter below then
                // replaces it with the matching rows.
                adapter = new ListCallAdapter(getActivity(), result);

                logListView.setAdapter(adapter);
                // A search in progress is applied to the new log, so the rows and the item click
                // use the same list.
                if (searchBox.getText().length() > 0) {
                    applyFilter(searchBox.getText().length(), searchBox.getText().toString());
                }

                // This stops the swipe indicator whether the load came from a refresh or from
                // onResume.
                refreshLayout.setRefreshing(false);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run creates its own dialog from the current activity, so overlapping loads each
            // show one.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();

        }
    }

}
