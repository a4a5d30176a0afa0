/*
 * Lists the device call log and lets the user add any caller to the auto-delete list. FetchLogs
 * reads the log off the main thread through readCallLog and interleaves empty placeholder entries
 * when ads are allowed. It then stores the result in recentItems and binds a new adapter, running
 * once on creation and again on each swipe refresh. filter narrows the shown rows by name or
 * number. Tapping a row asks for confirmation before passing that caller to
 * Utils.addToAutoRemovalList, together with the list set by setActivityAndBlockedList.
 */
package com.q4u.autodelete.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q4u.autodelete.R;
import com.q4u.autodelete.adapters.BlockedRecentListAdapter;
import com.q4u.autodelete.listener.IFragmentCallback;
import com.q4u.autodelete.models.Bean;

import engine.app.server.v2.Slave;
import engine.app.serviceprovider.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListRecent extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public BlockedRecentListAdapter adapter;
    public Activity activity;
    SwipeRefreshLayout swipeRefresh;
    String lastNumber;
    /**
     * The full list from the last fetch, placeholders included. Row clicks index into it by
     * position, and filter searches it.
     */
    ArrayList recentItems;
    private ListView listView;
    private TextView emptyView;
    /**
     * The column index of the call duration. It is kept as a field but set and read only inside
     * readCallLog.
     */
    private int durationIndex;
    private String lastName;
    private List blockedList;
    /**
     * A copy of the last fetch result; its size is what gets reported through the callback.
     */
    private ArrayList cachedItems;
    private IFragmentCallback callback;


    /**
     * Turns milliseconds into hh:mm:ss, with hours wrapping every 24 so whole days are dropped.
     * Example: 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, or "01:02:05". Likewise 90000
     * s becomes "01:00:00".
     */
    public static final String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);

    }

    /**
     * The empty entry that insertAdPlaceholders inserts: number "0", the current date, and blank
     * text fields.
     */
    private Bean createAdPlaceholder() {
        Bean ad = new Bean();
        ad.setNumber("0");
        ad.setDate(new Date());
        ad.setName("");
        ad.setLabel("");
        ad.setNote("");
        ad.setBlocked(false);
        ad.setFormattedTime("");
        return ad;
    }

    /**
     * Needs a non-null activity. When no view has focus, a new unattached View supplies the window
     * token instead.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns a new list and leaves baseList unchanged. The loop rereads the growing size on each
     * pass, so every insert shifts the items after it. For a0..a20, the first placeholder lands at
     * index 1 (before a1) and the next at index 11 (before a10), leaving nine real rows between
     * placeholders. Lists of zero or one item get none, and nothing is inserted for purchasers or
     * when ads are off.
     */
    private ArrayList insertAdPlaceholders(ArrayList baseList) {
        ArrayList updatedList = new ArrayList<>();
        updatedList.clear();
        updatedList.addAll(baseList);

        // Put an empty entry at position 1 and after every tenth entry from there
        if (!Slave.hasPurchased(requireContext()) && Utils.canShowAds(requireContext())) {
            for (int i = 0; i < updatedList.size(); i++) {
                if (i == 1 || (i > 1 && (i - 1) % 10 == 0)) {
                    updatedList.add(i, createAdPlaceholder());
                }
            }
        }
        return updatedList;
    }

    /**
     * Matches case-insensitively on the name, or on the number when the name is null or empty.
     * Placeholders have an empty name and the number "0", so they survive only when the text is
     * empty or "0".
     */
    public void filter(String text) {
        Log.d("TAG", "filter size: " + text + recentItems.size());
        ArrayList temp = new ArrayList();
        for (Bean d : (ArrayList<Bean>) recentItems) {

            Log.d("TAG", "filter1: " + text + "," + d.getName());
            if (d.getName() == null || d.getName().equals("")) {
                if (d.getNumber().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(d);
                }
            } else {
                if (d.getName().toLowerCase().contains(text.toLowerCase())) {
                    temp.add(d);
                }
            }

        }
        //update the list
        if (temp.isEmpty()) {
            if (emptyView.getVisibility() == View.GONE) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // Matches replace the adapter's items, while recentItems stays the full list.
            adapter.setItems(temp);
        }
    }

    // Read the call log from the phone
    public ArrayList readCallLog() {

        // Reads every call-log row, in the provider's default order, into Bean objects. Each holds
        // the number, cached name, date, duration formatted by formatDuration, and a direction
        // word in the note. When the loop ends, lastNumber and lastName hold the final row's
        // values.
        ArrayList callLog = new ArrayList();
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);

        int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
        int typeIndex = cursor.getColumnIndex(CallLog.Calls.TYPE);
        int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
        durationIndex = cursor.getColumnIndex(CallLog.Calls.DURATION);
        int photoIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI);


        while (cursor.moveToNext()) {
            lastNumber = cursor.getString(numberIndex);
            Log.d("TAG", "getCallDetails: " + lastNumber);

            String callType = cursor.getString(typeIndex);

            String callStartTime = (dateIndex != 0) ? cursor.getString(dateIndex) : String.valueOf(System.currentTimeMillis());
            lastName = cursor.getString(nameIndex);
            String duration = cursor.getString(durationIndex);
            Date dateFormat = new Date(Long.valueOf(callStartTime));
            System.out.println("my call duration  " + callStartTime + "  " + duration);
            String newduration = "00:00:00";
            if (duration != null) {
                // Only the first whitespace-separated token counts as seconds: "75" gives 75000
                // ms, which formats as "00:01:15". A null duration keeps "00:00:00".
                String[] newdurationseconds = duration.split("\\s+");
                int count = Integer.parseInt(newdurationseconds[0]);

                newduration = formatDuration(Long.parseLong(String.valueOf(count * 1000)));
            }


            String dir = "INCOMING";
            // Rejected and blocked calls share "REJECTED", and any other type code keeps the
            // default "INCOMING".
            switch (Integer.parseInt(callType)) {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    break;
                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    break;
                case CallLog.Calls.REJECTED_TYPE:
                case CallLog.Calls.BLOCKED_TYPE:
                    dir = "REJECTED";
                    break;
            }

            Bean d = new Bean();
            d.setNumber(lastNumber);
            d.setDate(dateFormat);
            Log.d("TAG", "getCallDetails: " + lastName);
            d.setName(lastName);
            d.setLabel(newduration);
            d.setNote(dir);
            d.setBlocked(false);
            // The formatted-time field receives the raw millisecond string rather than a formatted
            // date.
            d.setFormattedTime(callStartTime);
            callLog.add(d);

        }
        cursor.close();
        return callLog;
    }


    public ArrayList getRecentItems() {
        return recentItems;
    }

    public void setActivityAndBlockedList(Activity activity, List blckedList) {
        this.activity = activity;
        this.blockedList = blckedList;


    }

    @Override
    public void onRefresh() {
        System.out.println("on refresh count 121");
        hideKeyboard(getActivity());
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Create a new view for this fragment
        View view = inflater.inflate(R.layout.o, container, false);
        System.out.println(" refresh data 1...alll");
        swipeRefresh = view.findViewById(R.id.h0);
        listView = view.findViewById(R.id.a0);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity().getApplicationContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setDrawingCacheEnabled(true);
        listView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        emptyView = view.findViewById(R.id.V);
        emptyView.setVisibility(View.GONE);
        // The first fetch starts as soon as the view is built. The posted runnable turns the
        // refresh spinner off after layout.
        new FetchLogs().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {

                System.out.println(" refresh data 1");
                swipeRefresh.setRefreshing(false);
            }
        });
        swipeRefresh.setOnRefreshListener(this);

        // Positions are looked up in recentItems, whose order matches the rows of the adapter
        // FetchLogs binds from that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Perform action on click
                com.q4u.autodelete.utils.Utils.showCustomDialog(getActivity(), new com.q4u.autodelete.utils.Utils.ADialogClicked() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative(Dialog dialog) {
                        // Null or empty names are stored as "Unknown". blockedList and activity
                        // come from setActivityAndBlockedList, which must have run first.
                        com.q4u.autodelete.utils.Utils.addToAutoRemovalList(
                                ((Bean) recentItems.get(position)).getNumber(),
                                (((Bean) recentItems.get(position)).getName() != null && ((Bean) recentItems.get(position)).getName().length() > 0) ? ((Bean) recentItems.get(position)).getName() : "Unknown",
                                blockedList, activity);
                        com.q4u.autodelete.utils.Utils.broadcastListUpdate(activity);
                        dialog.dismiss();
                    }

                }, getActivity().getResources().getString(R.string.b), getActivity().getResources().getString(R.string.autodelete_add_message),
                        getActivity().getResources().getString(R.string.a), getActivity().getResources().getString(R.string.j), getResources().getDrawable(R.drawable.f), "ListRecentPage");

            }
        });
        return view;
    }


    @Override
    public void onResume() {
        System.out.println("onresume count 121");

        super.onResume();


    }


    /**
     * It runs on the thread-pool executor, so two fetches started close together can run at once.
     * Each one assigns recentItems from its background thread.
     */
    public class FetchLogs extends AsyncTask<Void, Void, ArrayList<Bean>> {
        private ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute does its work only while this reference is non-null, and it clears the
            // reference, so that body runs once per task.
            progressBar = new ProgressBar(getActivity());
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected ArrayList<Bean> doInBackground(Void... voids) {
            recentItems = readCallLog();
            recentItems = insertAdPlaceholders(recentItems);
            System.out.println("FetchLogs.doInBackground" + recentItems.size());
            return recentItems;
        }

        @Override
        protected void onPostExecute(ArrayList<Bean> result) {
            super.onPostExecute(result);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar = null;
                cachedItems = new ArrayList<>();
                getRecentItems();
                if (result != null) {
                    for (Bean item : result) {
                        cachedItems.add(item);
                    }
                }

                // The count sent to the callback includes placeholder entries.
                if (callback != null)
                    callback.onFragmentAction(cachedItems.size());
                System.out.println("FetchLogs.onPostExecute" + result.size());
                // An empty result reveals the empty view, while a non-empty one leaves its
                // visibility unchanged.
                if (result.size() <= 0)
                    emptyView.setVisibility(View.VISIBLE);
                adapter = new BlockedRecentListAdapter(getActivity(), result);
                listView.setAdapter(adapter);
                swipeRefresh.setRefreshing(false);
            }
        }

    }
}
