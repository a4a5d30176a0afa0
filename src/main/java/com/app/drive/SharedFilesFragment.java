/*
 * Lists Drive audio files as call recordings, reusing the list, adapter and selection UI of
 * RecordedFragment. refreshList queries the host's DriveResourceClient for "audio/mpeg" files,
 * newest first. LoadRecordingAsyncTask then turns the MetadataBuffer, off the main thread, into
 * the inherited recordings list, and onRecordingsLoaded shows it. A single tap or downloadSelected
 * compares each entry with its local path from localFileFor and hands only missing files to the
 * host for download. The static refreshRequested flag, shared by all instances, asks for one extra
 * reload on the next onResume or visible hint.
 */
package com.app.drive;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.app.autocallrecorder.fragments.RecordedFragment;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SharedFilesFragment extends RecordedFragment {
    /**
     * Holds the host's title from before this fragment changed it; onDestroy puts it back.
     */
    private CharSequence originalTitle = "";
    /**
     * refreshIfPending clears it before reloading, so one request gives exactly one reload.
     */
    public static boolean refreshRequested = false;

    /**
     * Called from DownLoadAsyncTask's background thread for each checked recording.
     */
    private boolean isLocalFileExists(CallRecordInfo record) {
        File localFile = ((CloudBaseActivity) getActivity()).localFileFor(record.driveMetadata);
        return fileExists(localFile);
    }

    private boolean fileExists(File localFile) {
        return localFile.exists();
    }

    /**
     * The weak reference keeps the task from holding the fragment alive; the context goes in as
     * the task parameter for finding the recordings folder.
     */
    private void loadRecordings(MetadataBuffer metadata) {
        LoadRecordingAsyncTask loadRecordingAsyncTask = new LoadRecordingAsyncTask(new WeakReference<SharedFilesFragment>(this), metadata);
        loadRecordingAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, getContext());
    }

    /**
     * Runs on the main thread; callLenth counts only real recordings, not the inserted type-1
     * entries, and the adapter update is skipped if no adapter exists yet.
     */
    private void onRecordingsLoaded(int callLenth) {
        reloadActivityContent();
        hideRefreshing();
        updateCountLabel(callLenth);
        if (null != adapter)
            adapter.updateList(recordings);
    }

    @Override
    public void onRecordingClick(CallRecordInfo callInfo, int pos) {
        File localFile = ((CloudBaseActivity) getActivity()).localFileFor(callInfo.driveMetadata);
        // An existing local copy only triggers a message; otherwise the Drive file is downloaded
        // to that same local path, with false passed through to the host unchanged.
        if (fileExists(localFile)) {
            showActivityMessage("File already exists");
        } else {
            DriveId driveId = callInfo.driveMetadata.getDriveId();
            DriveFile driveFile = driveId.asDriveFile();
            ((CloudBaseActivity) getActivity()).downloadAndNotify(driveFile, localFile, false);
        }
    }

    @Override
    protected void refreshList() {
        beginSelection();
        // Sorting by modified date descending and filtering on MIME type "audio/mpeg" are both
        // done by Drive, before any title filtering here.
        SortOrder sortOrder = new SortOrder.Builder().addSortDescending(SortableField.MODIFIED_DATE)
                .build();
        Query query = new Query.Builder().setSortOrder(sortOrder).addFilter(Filters.eq(SearchableField.MIME_TYPE, "audio/mpeg"))
                .build();

        Task<MetadataBuffer> queryTask = null;
        if (getActivity() != null && getActivity() instanceof CloudBaseActivity) {
            final DriveResourceClient driveResourceClient = ((CloudBaseActivity) getActivity()).getDriveResourceClient();
            if (driveResourceClient != null)
                queryTask = driveResourceClient.query(query);
        }
        // queryTask stays null when the host is not a CloudBaseActivity or returns no client; the
        // refresh then ends at once with the current list.
        if (queryTask == null) {
            hideRefreshing();
            reloadActivityContent();
            return;
        }
        // Both listeners are tied to the activity, so the Tasks API drops them when that activity
        // stops and no callback arrives after that.
        queryTask.addOnSuccessListener(getActivity(),
                new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {
                        loadRecordings(metadataBuffer);
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed query leaves the existing list in place and just ends the
                        // refresh.
                        hideRefreshing();
                        reloadActivityContent();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().setTitle(originalTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfPending();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is read before it is replaced two lines below, so onDestroy restores the title
        // from before this fragment.
        originalTitle = getActivity().getTitle();
        refreshList();
        getActivity().setTitle("File on Google Drive");
    }


    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Any argument is turned into false, so this fragment never adds an options menu.
        super.setHasOptionsMenu(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Lets a pending request also be served when the fragment becomes visible, not only on
            // resume.
            refreshIfPending();
        }
    }

    private void refreshIfPending() {
        if (refreshRequested) {
            refreshRequested = false;
            refreshList();
        }
    }

    /**
     * Returns the number of real recordings; the result is delivered to the fragment only if it
     * still exists.
     */
    private static class LoadRecordingAsyncTask extends AsyncTask<Context, Void, Integer> {
        private final WeakReference<SharedFilesFragment> sharedFilesFragmentWeakReference;
        private final MetadataBuffer metadataBuffer;

        private LoadRecordingAsyncTask(WeakReference<SharedFilesFragment> sharedFilesFragmentWeakReference, MetadataBuffer metadata) {
            this.sharedFilesFragmentWeakReference = sharedFilesFragmentWeakReference;
            this.metadataBuffer = metadata;
        }

        @Override
        protected Integer doInBackground(Context... context) {
            List<CallRecordInfo> callRecordInfoList = new ArrayList<>();
            File recordingsDir = AppUtils.getRecordingsFolder(context[0]);
            for (final Metadata metadata : metadataBuffer) {
                String fileName = metadata.getTitle();
                // Titles without AppUtils.callChannelId, or whose date can't be parsed, are
                // dropped.
                if (fileName.contains(AppUtils.callChannelId)) {
                    Date callDate = AppUtils.parseDateFromFileName(fileName);
                    if (callDate != null) {
                        CallRecordInfo callRecordInfo = new CallRecordInfo();
                        // The local path is the recordings folder plus the Drive title; whether it
                        // exists is checked only when downloading.
                        File file = new File(recordingsDir, metadata.getTitle());
                        callRecordInfo.file = file;
                        callRecordInfo.date = callDate;
                        callRecordInfo.driveMetadata = metadata;
                        // displayName holds the formatted file size, not a name.
                        callRecordInfo.displayName = AppUtils.formatFileSize(metadata.getFileSize());
                        // Value 0 marks a real recording; the entries added below get value 1 and
                        // have no file, date or metadata.
                        callRecordInfo.setValue(0);
                        callRecordInfoList.add(callRecordInfo);
                    }
                }
            }
            // Newest date first; an entry without a date compares equal, and Collections.sort is
            // stable, so such entries keep their order.
            Collections.sort(callRecordInfoList, new Comparator<CallRecordInfo>() {
                @Override
                public int compare(CallRecordInfo o1, CallRecordInfo o2) {
                    if (o1.date != null && o2.date != null) {
                        return -o1.date.compareTo(o2.date);
                    }
                    return 0;
                }
            });
            // The fragment's list is reused and cleared, or created on the first load.
            if (sharedFilesFragmentWeakReference.get().recordings == null) {
                sharedFilesFragmentWeakReference.get().recordings = new ArrayList();
            }else{
                sharedFilesFragmentWeakReference.get().recordings.clear();
            }
            int length = callRecordInfoList.size();
            // With 25 recordings, j is 6 and then 16, so entries go before indexes 6 and 16 and j
            // ends at 26; the list holds 27 entries while 25 is returned.
            int j = 6;
            // an entry of type 1 goes before the seventh recording and then before every tenth one
            for (int i = 0; i < callRecordInfoList.size(); i++) {
                CallRecordInfo ob = callRecordInfoList.get(i);
                if (i == j) {
                    CallRecordInfo dateSeparator = new CallRecordInfo();
                    dateSeparator.setValue(1);
                    sharedFilesFragmentWeakReference.get().recordings.add(dateSeparator);
                    j = j + 10;
                }
                sharedFilesFragmentWeakReference.get().recordings.add(ob);

            }
            callRecordInfoList.clear();
            return length;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Skips the update when the fragment has already been collected.
            SharedFilesFragment sharedFilesFragment = sharedFilesFragmentWeakReference.get();
            if (sharedFilesFragment != null) {
                sharedFilesFragment.onRecordingsLoaded(integer);
            }
        }
    }
    @Override
    protected void deleteRecordingFile(final CallRecordInfo record) {
        ((CloudBaseActivity) getActivity()).deleteCallRecord(record, null);
    }

    public void downloadSelected() {
        DownLoadAsyncTask downLoadAsyncTask = new DownLoadAsyncTask(this);
        downLoadAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private static class DownLoadAsyncTask extends AsyncTask<String, Integer, List<Metadata>> {
        private final WeakReference<SharedFilesFragment> sharedFilesFragmentWeakReference;

        private DownLoadAsyncTask(SharedFilesFragment sharedFilesFragment) {
            this.sharedFilesFragmentWeakReference = new WeakReference<SharedFilesFragment>(sharedFilesFragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the scan starts.
            sharedFilesFragmentWeakReference.get().clearActivityStack();
        }

        @Override
        protected List<Metadata> doInBackground(String... activities) {
            List<Metadata> files = new ArrayList<>();
            int alreadyExistsCount = 0;
            SharedFilesFragment sharedFilesFragment = sharedFilesFragmentWeakReference.get();

            for (int i = 0; i < sharedFilesFragment.recordings
                    .size(); i++) {
                // checkedItems shares positions with recordings, including type-1 entries, which
                // the value check below skips.
                if (!sharedFilesFragment.adapter.checkedItems[i])
                    continue;
                CallRecordInfo callRecordInfo = (CallRecordInfo) sharedFilesFragment.recordings.get(i);
                if (callRecordInfo.getValue() == 0) {
                    if (sharedFilesFragment.isLocalFileExists(callRecordInfo)) {
                        alreadyExistsCount++;
                    } else {
                        files.add(callRecordInfo.driveMetadata);
                    }
                }
            }
            // publishProgress only when at least one file exists locally, so the message appears
            // at most once per run.
            if (alreadyExistsCount > 0) {
                publishProgress(alreadyExistsCount);
            }
            return files;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int alreadyExistsCount = values[0];
            // Runs on the main thread; 1 gives "1 file already exists" and 3 gives "3 files
            // already exists".
            sharedFilesFragmentWeakReference.get().showActivityMessage(alreadyExistsCount + " " + (alreadyExistsCount == 1 ? "file" : "files") + " already exists");
        }

        @Override
        protected void onPostExecute(final List<Metadata> downLoadUrls) {
            super.onPostExecute(downLoadUrls);
            SharedFilesFragment sharedFilesFragment = sharedFilesFragmentWeakReference.get();
            // The host gets the download list only when it is non-empty; an active selection mode
            // is finished after the download starts.
            sharedFilesFragment.reloadActivityContent();

            if (downLoadUrls.size() > 0) {
                ((CloudBaseActivity) sharedFilesFragment.getActivity())
                        .downloadList(downLoadUrls);
            }
            if (null != sharedFilesFragment.actionMode) {
                sharedFilesFragment.actionMode.finish();
            }
        }
    }
}
