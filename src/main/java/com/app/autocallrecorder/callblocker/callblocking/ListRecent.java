/*
 * Shows the device call log in a searchable, pull-to-refresh list and opens a block dialog for a
 * tapped call. Each resume or refresh runs FetchLogs, which reads the log off the main thread into
 * callLogs, binds it to the list, reports the entry count through the callback and re-applies any
 * search text. applyFilter matches the search text against call names into filteredCalls, and the
 * item click picks from filteredCalls or callLogs to match what is shown. attachView supplies the
 * activity the clear button needs, plus the external block list and list view passed to each block
 * dialog.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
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
import com.app.autocallrecorder.callblocker.adaptor.ListCallAdapter;
import com.app.autocallrecorder.callblocker.callback.IFragmentCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListRecent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    private ListView listView;
    private String number;
    private int durationColumn;
    private String contactName;

    /**
     * Converts milliseconds to a zero-padded hours:minutes:seconds string; e.g. 3725000 ms is 3725
     * s, giving seconds 3725 % 60 = 5, minutes (3725 % 3600) / 60 = 2, hours 3725 / 3600 = 1, so
     * "01:02:05". Hours are taken modulo a day, so 90000 s shows as "01:00:00".
     */
    public static final String formatDuration(long durationInMs) {
        long seconds = (durationInMs / 1000) % 60;
        long minutes = ((durationInMs / 1000) % 3600) / 60;
        long hours = ((durationInMs / 1000) % 86400) / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    ArrayList beanList = new ArrayList();

    private ListCallAdapter adapter;
    ArrayList<Bean> callLogs = new ArrayList<>();

    /**
     * Static and reassigned on every onCreateView, so it refers to the most recently created view.
     */
    public static RelativeLayout noResultsLayout;


    /**
     * Reads every call log row, newest first by date, into Bean objects; it runs on the FetchLogs
     * background thread, and querying the call log requires the read call log permission.
     */
    private ArrayList loadCallLog() {

        System.out.println("ListRecent.onCreateView....3333");
        ArrayList beanList = new ArrayList();
        Cursor cur = getActivity().getContentResolver().query(
                android.provider.CallLog.Calls.CONTENT_URI, null, null, null,
                android.provider.CallLog.Calls.DATE
                        + " DESC");


        // Column indexes are resolved once, before the loop, and reused for each row.
        int number_column_index = cur
                .getColumnIndex(CallLog.Calls.NUMBER);
        int name_column_index = cur.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int type_column_index = cur.getColumnIndex(android.provider.CallLog.Calls.TYPE);
        int date_column_index = cur.getColumnIndex(CallLog.Calls.DATE);

        int photo_column_index = cur.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);
        int duration_column_index = cur.getColumnIndex(CallLog.Calls.DURATION);
        int fileName = cur.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);

        durationColumn = cur.getColumnIndex(CallLog.Calls.DURATION);



        System.out.println("ListRecent.onCreateView...44444");


        while (cur.moveToNext()) {

            number = cur.getString(number_column_index);
            String type_cursor = cur.getString(type_column_index);
            String date_cursor = cur.getString(date_column_index);
            contactName = cur.getString(name_column_index);

            String duration = cur.getString(durationColumn);
            // The date column holds epoch milliseconds and the duration column whole seconds,
            // hence the multiplication by 1000 below.
            Date date = new Date(Long.valueOf(date_cursor));


            System.out.println("my call duration  " + duration);
            System.out.println("my call name  " + contactName);
            // E.g. a stored duration of "75" becomes 75000 ms, formatted as "00:01:15".
            int actualDuration = Integer.parseInt(duration) * 1000;


            String durationString = formatDuration(Long.parseLong(String.valueOf(actualDuration)));

            String callType = "INCOMING";
            // Type codes without a case, such as 4, keep the default "INCOMING"; 5 and 6 both show
            // as "REJECTED".
            switch (Integer.parseInt(type_cursor)) {
                case 1:
                    callType = "INCOMING";
                    break;
                case 2:
                    callType = "OUTGOING";
                    break;
                case 3:
                    callType = "MISSED";
                    break;
                case 5:
                case 6:
                    callType = "REJECTED";

                    break;
            }

            Bean bean = new Bean();

            bean.setNumber(number);
            bean.setDate(date);

            bean.setName(contactName);
            bean.setCallType(callType);
            bean.setDuration(durationString);

            beanList.add(bean);

        }

        // Closed after the loop so the cursor is released before the list is returned.
        cur.close();

        return beanList;


    }

    private List blockList;
    private ListView externalListView;
    private ImageView clearButton;
    private EditText searchInput;
    private IFragmentCallback callback;
    ArrayList<Bean> filteredCalls = new ArrayList<>();

    public Activity activity;



    /**
     * Rebuilds filteredCalls from callLogs, keeping calls whose name contains the text, ignoring
     * case; a null name is matched as "Unknown", so searching "unk" finds unnamed calls. The
     * number is not searched. Empty text matches every name, so a non-empty log takes the first
     * branch and shows in full. Text that matches nothing sets an empty adapter and shows the
     * no-results layout.
     */
    private void applyFilter(int textLength, String text) {
        filteredCalls.clear();
        for (Bean call : callLogs) {
            System.out.println("BlockListView.search_BlockList" + call.getName() + "  " + call.getNumber() + "  " + text.toString());

            String callName = call.getName() != null ? call.getName() : "Unknown";
            if (callName.toLowerCase().contains(text.toLowerCase())) {
                filteredCalls.add(call);
            }
        }

        if (filteredCalls.size() != 0) {
            adapter = new ListCallAdapter(getActivity(), filteredCalls);
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.GONE);
        } else if (callLogs.size() == 0 && text.length() <= 0) {
            noResultsLayout.setVisibility(View.VISIBLE);
        } else if (callLogs.size() > 0 && text.length() <= 0) {
            adapter = new ListCallAdapter(getActivity(), callLogs);
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.GONE);
        } else if (filteredCalls.size() == 0 && text.length() > 0) {
            adapter = new ListCallAdapter(getActivity(), filteredCalls);
            listView.setAdapter(adapter);
            noResultsLayout.setVisibility(View.VISIBLE);
        } else {
            noResultsLayout.setVisibility(View.VISIBLE);
        }
    }


    SwipeRefreshLayout refreshLayout;
    MediaPreferences preferences;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.w, null);
    getActivity().setTitle("Call Logs");
        preferences = new MediaPreferences(getActivity());
        listView = view.findViewById(R.id.D1);
        refreshLayout = view.findViewById(R.id.w4);
        // Cleared on each view creation so a filter left from an earlier view does not drive item
        // clicks.
        filteredCalls.clear();

        searchInput = view.findViewById(R.id.b4);
        clearButton = view.findViewById(R.id.Z3);
        noResultsLayout = view.findViewById(R.id.H2);
        noResultsLayout.setVisibility(View.GONE);

        System.out.println("ListRecent.onCreateView....1111");
        searchInput.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchInput.setHint("");
            searchInput.setCursorVisible(true);
        }
    });

        searchInput.addTextChangedListener(new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            int textLength = s.length();
            if (textLength <= 0) {
                // The hint is restored when the field is emptied, because the click listener
                // blanks it.
                searchInput.setHint("Search");
            }

            applyFilter(textLength,s.toString());



        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    });

        clearButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchInput.setCursorVisible(true);
            searchInput.performClick();
            // Uses the activity set by attachView, not getActivity(), so attachView must have been
            // called before this click.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(clearButton.getWindowToken(), 0);
            int textLength = searchInput.getText().length();
            // Re-running the filter with the current text refreshes the list without changing the
            // text.
            applyFilter(textLength,searchInput.getText().toString());
        }
    });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // The block dialog only opens while the "delete" flag is set
            if(preferences.isDelete()) {
                System.out.println("ListRecent.onItemClick" + callLogs.get(i).getName() + "   " + i + "  ");
                int textLength = searchInput.getText().length();
                // Position i indexes the list the adapter currently shows: filteredCalls while a
                // search has matches, otherwise callLogs, so both branches pick the row the user
                // tapped. A null or empty name is passed as "Unknown".
                String callName = "Unknown", callNumber;

                if (textLength > 0 && filteredCalls.size() > 0) {
                    callName = filteredCalls.get(i).getName() != null && filteredCalls.get(i).getName().length() > 0 ? filteredCalls.get(i).getName() : "Unknown";
                    callNumber = filteredCalls.get(i).getNumber();

                    Dialog cdd = new CustomDialogBlock(getActivity(), true, callName, callNumber, externalListView, blockList);
                    cdd.show();
                } else {
                    callName = callLogs.get(i).getName() != null && callLogs.get(i).getName().length() > 0 ? callLogs.get(i).getName() : "Unknown";
                    callNumber = callLogs.get(i).getNumber();

                    Dialog cdd = new CustomDialogBlock(getActivity(), true, callName, callNumber, externalListView, blockList);
                    cdd.show();
                }
                // Clearing the flag means each time it is set opens at most one block dialog.
                preferences.setDelete(false);

            }
        }
    });


        refreshLayout.setOnRefreshListener(this);
        // Posted so the spinner is reset once the layout is attached; the indicator then shows
        // only while the user pulls.
        refreshLayout.post(new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    });


    return  view;
}



    @Override
    public void onResume() {
        // Every resume reloads the log, so changes made while away appear; each call starts a
        // separate task on the thread pool.
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        super.onResume();
    }

    private ArrayList<Bean> missedCalls;


    @Override
    public void onRefresh() {
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class FetchLogs extends AsyncTask<Void, Void, ArrayList<Bean>> {

        private ProgressDialog progressDialog;



        protected ArrayList<Bean> doInBackground(Void... voids) {

            // Assigned here on the background thread, so callLogs is replaced before onPostExecute
            // binds it and before later clicks read it.
            callLogs = loadCallLog();


            return callLogs;
        }

        protected void onPostExecute(ArrayList<Bean> calllogs) {
            super.onPostExecute(calllogs);
            // A screen left while loading has no activity to bind to; onResume loads again.
            if (!isAdded()) {
                return;
            }
            // The dialog may already be gone (back cancels it); the list is bound and the count
            // reported either way.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // missedCalls receives every loaded entry, so the count given to the callback is the
            // total number of log rows.
            missedCalls = new ArrayList<>();

                System.out.println("my bean size "+calllogs.size());

            for (Bean bean : calllogs) {

                System.out.println("my filter array list size is : "+calllogs.size());
                missedCalls.add(bean);
            }

                System.out.println("here is my count missed "+missedCalls.size());

            if(callback != null){
                callback.onIndexChanged(missedCalls.size());
            }

                System.out.println("my oppo list size 3 " + calllogs.size());

            // The full log is bound first; a non-empty search below then replaces the adapter with
            // the filtered list.
            adapter = new ListCallAdapter(getActivity(), calllogs);
            listView.setAdapter(adapter);
            // A search in progress is applied to the new log, so the rows and the item click use
            // the same list.
            if (searchInput.getText().length() > 0) {
                applyFilter(searchInput.getText().length(), searchInput.getText().toString());
            }
            refreshLayout.setRefreshing(false);

        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Created and shown on the main thread before loading begins, and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please Wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }


    /**
     * Supplies the activity used by the clear button and the block list and list view handed to
     * each CustomDialogBlock; call it before either is used.
     */
    public void attachView(Activity activity, List externalBlockList, ListView externalListView) {
        this.activity = activity;
        this.blockList = externalBlockList;
        this.externalListView = externalListView;
        System.out.println("ListRecent.onCreateView....2222");

    }
}
