/*
 * Keeps the process-wide list of recordings and tells registered listeners when it is loaded.
 * startLoading sets loading and runs a task that builds the list from the recording files on a
 * pool thread. The task then notifies listeners on the main thread, which clears loading.
 * addListener reports the current list at once unless a load is running; in that case the listener
 * waits for that load's notification.
 */
package com.app.autocallrecorder.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordingList {
    private static RecordingList instance;
    private List<CallRecordInfo> recordings = new ArrayList();
    private List<OnRecordingListener> listeners = new ArrayList();

    private static class LoadRecordingsAsyncTask extends AsyncTask<Context, Void, Void> {
        private final RecordingList recordingList;

        private LoadRecordingsAsyncTask(RecordingList recordingList) {
            this.recordingList = recordingList;
        }

        @Override
        protected Void doInBackground(Context... args) {
            RecordingList.invokeLoadRecordings(this.recordingList, args[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            RecordingList.invokeNotify(this.recordingList);
        }
    }

    static void invokeNotify(RecordingList recordingList) {
        recordingList.notifyListeners();
    }

    static void invokeLoadRecordings(RecordingList recordingList, Context context) {
        recordingList.loadRecordings(context);
    }

    private RecordingList() {
    }

    /**
     * Double-checked locking creates the single instance only once.
     */
    public static RecordingList getInstance() {
        if (instance == null) {
            synchronized (RecordingList.class) {
                if (instance == null) {
                    instance = new RecordingList();
                }
            }
        }
        return instance;
    }

    /**
     * Compares the second argument's time with the first's, so the newest come first: a 12:00
     * record sorts before a 10:00 one.
     */
    private static int compareByDateDesc(CallRecordInfo fileInfo1, CallRecordInfo fileInfo2) {
        return Long.valueOf(fileInfo2.date.getTime()).compareTo(Long.valueOf(fileInfo1.date.getTime()));
    }

    private void notifyListeners() {
        // Looping over a copy lets a listener add or remove listeners during its callback without
        // a ConcurrentModificationException.
        List<OnRecordingListener> listenersCopy = new ArrayList();
        listenersCopy.addAll(this.listeners);
        for (OnRecordingListener listener : listenersCopy) {
            // Every listener receives the same list object, not its own copy.
            listener.onRecordingsLoaded(this.recordings, hasExpiredRecords);
        }
        loading = false;
        listenersCopy.clear();
    }

    /**
     * Set true when any record is past the age limit and never reset in this class, so it stays
     * true for later loads.
     */
    private boolean  hasExpiredRecords;
    private boolean loading;

    public void loadRecordings(Context context) {
        // Runs on a background thread while readers may use the current list; a new list is built
        // and then published in place of the old one.
        List<CallRecordInfo> newRecordings = new ArrayList<>();
        File files[] = AppUtils.listRecordingFiles(context);
        if (files != null && files.length != 0) {
            // The preference stores an index into the record_delete_days array, default 4, and
            // must fall within that array; the value there is the age limit in days.
            int[] daysPref = context.getResources().getIntArray(R.array.record_delete_days);
            int delPos = Prefs.getInt2(context, "PREF_RECORD_DELETE", 4);
            int days = daysPref[delPos];
            for (File file : files) {
                String name = file.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Files whose names give no date are left out of the list.
                    Date date = AppUtils.parseDateFromFileName(name);
                    if (date != null) {
                        CallRecordInfo recordInfo = new CallRecordInfo();
                        recordInfo.file = file;
                        recordInfo.date = date;


                        // isStarred here marks records older than the chosen number of days.
                        recordInfo.isStarred = AppUtils.isOlderThanDays(date, days);
                        if (recordInfo.isStarred) hasExpiredRecords = true;

                        recordInfo.setValue(0);
                        newRecordings.add(recordInfo);


                    }
                }
            }
            Collections.sort(newRecordings, (fileInfo1, fileInfo2) -> compareByDateDesc(
                    fileInfo1,
                    fileInfo2
            ));
        }
        // A finished new list replaces the old one in one assignment; remove and clear act only on
        // whichever list is current.
        this.recordings = newRecordings;
    }

    public void addListener(OnRecordingListener listener) {
        this.listeners.add(listener);
        if (!loading)
            listener.onRecordingsLoaded(this.recordings, hasExpiredRecords);
    }

    /**
     * Also drops every listener, so listeners must register again.
     */
    public void clear() {
        this.recordings.clear();
        this.listeners.clear();
    }

    public int size() {
        return this.recordings.size();
    }

    public void remove(CallRecordInfo recordInfo) {
        this.recordings.remove(recordInfo);
    }

    public void removeListener(OnRecordingListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * A call made while a load runs returns at once; the pending notification serves both callers.
     */
    public void startLoading(Context context) {
        if (loading) {
            return;
        }
        loading = true;
        LoadRecordingsAsyncTask task = new LoadRecordingsAsyncTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }
}
