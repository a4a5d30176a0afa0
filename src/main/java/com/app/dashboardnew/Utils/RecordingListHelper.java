/*
 * Holds one shared, in-memory view of the recordings folder: call recordings whose names carry a
 * date, and voice files marked by a name prefix. scanRecordings scans both on a pool thread, then
 * hands the lists to registered listeners on the main thread. Each listener receives the list that
 * matches its interface. The scanning flag stops overlapping scans and delays delivery to newly
 * added listeners until the scan ends.
 */
package com.app.dashboardnew.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.interfaces.OnRecordingListener;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;
import com.app.dashboardnew.interfaces.AudioBaseListner;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.interfaces.OnAudioListener;
import com.app.dashboardnew.interfaces.OnCallAndAudioListener;
import com.app.dashboardnew.model.AudioFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RecordingListHelper {
    private static RecordingListHelper instance;
    /**
     * Call recordings, newest first. Replaced as a whole by each scan.
     */
    private List<CallRecordInfo> callRecords;
    /**
     * Set by a scan when any record is flagged by the age check, then passed to recording
     * listeners.
     */
    private boolean hasNewRecords;

    /**
     * True from scanRecordings until notifyListeners runs on the main thread.
     */
    private boolean scanning;
    private List<AudioBaseListner> listeners;
    private List audioModels;
    private List<AudioDataModel> storageRecords;

    private RecordingListHelper() {
        callRecords = new ArrayList<>();
        storageRecords = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    public static RecordingListHelper getInstance() {
        if (instance == null) {
            synchronized (RecordingListHelper.class) {
                if (instance == null) {
                    instance = new RecordingListHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Compares rhs to lhs, so later dates sort first. For example, lhs at 1000 and rhs at 2000
     * gives 1, placing lhs after rhs.
     */
    private static int compareByDateDesc(CallRecordInfo lhs, CallRecordInfo rhs) {
        return Long.valueOf(rhs.date.getTime()).compareTo(lhs.date.getTime());
    }

    private void notifyListeners() {
        // Listeners get a copy, so a callback can add or remove listeners without breaking the
        // loop.
        List<AudioBaseListner> copy = new ArrayList<>();
        copy.addAll(listeners);
        for (AudioBaseListner li : copy) {
            // The checks run in order, so a listener implementing several interfaces only gets the
            // first one that matches.
            if (li instanceof OnAudioListener) {
                ((OnAudioListener) li).onAudioListLoaded(storageRecords);
            } else if (li instanceof OnRecordingListener) {
                ((OnRecordingListener) li).onRecordingsLoaded(callRecords, hasNewRecords);
            } else if (li instanceof OnCallAndAudioListener) {
                ((OnCallAndAudioListener) li).onCallAndAudioLoaded(buildCombinedList());
            }
        }
        // Cleared only after delivery, so addListener stays silent until the results are out.
        scanning = false;

        copy.clear();
    }

    private void scanCallRecords(final Context context) {
        // Builds a new list off the main thread and then publishes it in place of the old one.
        List<CallRecordInfo> newCallRecords = new ArrayList<>();
        File[] files = AppUtils.listRecordingFiles(context);
        if (files != null && files.length != 0) {
            // The preference (default 4) indexes the delete-days resource array, giving the age
            // limit used below.
            int[] deleteDays = context.getResources().getIntArray(R.array.record_delete_days);
            int index = Prefs.getInt2(context, "PREF_RECORD_DELETE", 4);
            int deleteAfterDays = deleteDays[index];
            for (File f : files) {
                String name = f.getName();
                if (!TextUtils.isEmpty(name)) {
                    // Files whose names give no date are skipped.
                    Date date = AppUtils.parseDateFromFileName(name);
                    if (date != null) {
                        CallRecordInfo record = new CallRecordInfo();
                        record.file = f;
                        record.date = date;
                        // Assigns the age check to isStarred and also tests it. Any record that
                        // passes marks hasNewRecords.
                        if (record.isStarred = AppUtils.isOlderThanDays(date, deleteAfterDays)) {
                            hasNewRecords = true;
                        }

                        record.setValue(0);
                        newCallRecords.add(record);
                    }
                }
            }
            Collections.sort(newCallRecords, (o1, o2) -> compareByDateDesc(o1, o2));
        }
        callRecords = newCallRecords;
    }

    private void scanStorageRecords(Context context) {
        // With no context the previous voice list is kept unchanged.
        if (context == null) {
            return;
        }
        // Builds a new list off the main thread and then publishes it in place of the old one.
        List<AudioDataModel> newStorageRecords = new ArrayList<>();
        new Storage(context);
        // Voice recordings ("Audio_" files) kept in the recordings folder. The list shows the
        // file path field and opens, shares and deletes through the file name field, so the name
        // field holds the full path.
        File[] files = AppUtils.listRecordingFiles(context);
        // An unreadable folder publishes an empty list.
        if (files == null) {
            storageRecords = newStorageRecords;
            return;
        }
        for (File f : files) {
            // Only regular files with the prefix anywhere in their name are listed.
            if (f.isFile() && f.getName().contains(AppUtils.audioFilePrefix)) {
                AudioFile audioFile = new AudioFile();
                audioFile.setFileName(f.getAbsolutePath());
                audioFile.setFilePath(f.getName());
                audioFile.setFileSize(f.length());
                audioFile.setLastModified(f.lastModified());
                newStorageRecords.add(audioFile);
            }
        }
        storageRecords = newStorageRecords;
    }


    /**
     * Listeners added while no scan is running get the current merged list right away. Otherwise
     * they wait for notifyListeners.
     */
    public void addListener(OnCallAndAudioListener listener) {
        listeners.add(listener);
        if (!scanning) {
            listener.onCallAndAudioLoaded(buildCombinedList());
        }
    }

    /**
     * Listeners are dropped too. The scanning flag is left as it is.
     */
    public void clear() {
        callRecords.clear();
        listeners.clear();
        storageRecords.clear();
    }

    /**
     * Merges both lists and sorts them newest first with SortFileDate.
     */
    private List<AudioDataModel>  buildCombinedList() {
        List<AudioDataModel> list = new ArrayList<>();
            list.addAll(callRecords);
            list.addAll(storageRecords);
        Collections.sort(list, new SortFileDate());
        return list;
    }


    /**
     * Stored and returned as given. Nothing else in this class reads it.
     */
    public List getAudioModels() {
        return audioModels;
    }

    public void removeCallRecord(CallRecordInfo record) {
        // Removes by equals from the cached list only. The file on disk is not touched.
        callRecords.remove(record);
    }

    public void removeListener(AudioBaseListner li) {
        listeners.remove(li);
    }

    public void scanRecordings(Context context) {
        Log.d("RecordingListHelper","Test scanRecordings..."+scanning);
        // A call made during a scan is ignored; its listeners get the running scan's results.
        if (scanning) {
            return;
        }
        scanning = true;
        new RecordingListHelper.LoadRecordingsAsyncTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
    }

    public void setAudioModels(List audioModels) {
        this.audioModels = audioModels;
    }

    /**
     * Static, and holds the helper explicitly, so the task keeps no hidden outer reference.
     */
    private static class LoadRecordingsAsyncTask extends AsyncTask<Context, Void, Void> {
        private final RecordingListHelper helper;

        private LoadRecordingsAsyncTask(RecordingListHelper helper) {
            this.helper = helper;
        }

        @Override
        protected Void doInBackground(Context... params) {
            // Call records are scanned first, then voice files, both on the pool thread.
            helper.scanCallRecords(params[0]);
            helper.scanStorageRecords(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so listeners can update views directly.
            helper.notifyListeners();
        }
    }
    /**
     * Orders mixed entries newest first, using the file's last-modified time for voice files and
     * the parsed date for call records. Any other type counts as 0 and sorts last.
     */
    public static class SortFileDate implements Comparator<AudioDataModel> {
        @Override
        public int compare(AudioDataModel file1, AudioDataModel file2) {
            long k = 0, l = 0;
            boolean i=file1 instanceof AudioFile;
            Log.d("SortFileDate","Test compare.."+i);
            if (file1 instanceof AudioFile) {
                k = ((AudioFile)file1).getLastModified();
            } else if (file1 instanceof CallRecordInfo) {
                k = ((CallRecordInfo) file1).date.getTime();
            }

            if (file2 instanceof AudioFile) {
                l = ((AudioFile)file2).getLastModified();
            } else if (file2 instanceof CallRecordInfo) {
                l = ((CallRecordInfo) file2).date.getTime();
            }

            // k=5 and l=9 returns 1, so file1 moves after the newer file2.
            return (k < l) ? 1 : (k == l) ? 0 : -1;
        }
    }

}
