/*
 * Lists the audio files on the signed-in Google Drive account and lets the user download them into
 * the local recordings folder, reusing the list screen of RecordedFragmentnew. scanFiles asks the
 * host CloudBaseActivityNew for its DriveResourceClient and queries for audio/mpeg files, newest
 * first. LoadRecordingAsyncTask turns the resulting MetadataBuffer into CallRecordInfo or
 * AudioFile rows, inserts placeholder rows and writes the inherited recordings list;
 * applyLoadedRecordings then refreshes the adapter on the main thread. Opening an entry, or
 * running DownLoadAsyncTask over the selected entries, downloads each file that has no local copy.
 * The static pendingRefresh flag triggers a rescan on resume or when the page becomes visible.
 */
package com.app.dashboardnew.drive;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.Utils.RecordingListHelper;
import com.app.dashboardnew.adaptor.AppListAdaptorNew;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.model.AudioFile;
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
import java.util.Date;
import java.util.List;

public class SharedFilesFragmentNew extends RecordedFragmentnew {
    /**
     * Host title captured in onViewCreated and restored in onDestroy, because this fragment
     * replaces the activity title while it is shown.
     */
    private CharSequence originalTitle = "";
    /**
     * Static, so a rescan can be requested for whichever instance next resumes or becomes visible;
     * refreshIfRequested clears it before scanning.
     */
    public static boolean pendingRefresh = false;

    /**
     * Background pass over the selected rows. It collects the Drive metadata of each entry that
     * has no local copy, reports how many already exist, then hands the list to the host for
     * download.
     */
    private static class DownLoadAsyncTask extends AsyncTask<String, Integer, List<Metadata>> {
        private WeakReference fragmentRef;

        @Override // android.os.AsyncTask
        protected void onPreExecute() {
            super.onPreExecute();
            ((SharedFilesFragmentNew) fragmentRef.get()).clearActivityStack();
        }

        @Override // android.os.AsyncTask
        protected List<Metadata> doInBackground(String... url) {
            List<Metadata> listToDownload = new ArrayList();
            SharedFilesFragmentNew fragmentGooleDrive = (SharedFilesFragmentNew) this.fragmentRef.get();
            int alreadyAvailableCount = 0;
            // Walks recordings and adapter.selectedItems by the same index, so both must line up,
            // placeholder rows included.
            for (int i = 0; i < fragmentGooleDrive.recordings.size(); i++) {
                if (fragmentGooleDrive.adapter.selectedItems[i]) {
                    AudioDataModel recordinginfo = (AudioDataModel) fragmentGooleDrive.recordings.get(i);
                    if (recordinginfo instanceof CallRecordInfo) {
                        CallRecordInfo callRecordInfo = (CallRecordInfo) recordinginfo;
                        // Only entries whose value is 0 are considered; the placeholders inserted
                        // by LoadRecordingAsyncTask carry 1 and never reach the download list.
                        if (callRecordInfo.getValue() == 0) {
                            if (!fragmentGooleDrive.callRecordExists(callRecordInfo)) {
                                listToDownload.add(callRecordInfo.driveMetadata);
                            } else {
                                // Counts selected entries skipped because the file already exists
                                // locally; for example, selecting 5 with 2 present queues 3
                                // downloads and reports 2.
                                alreadyAvailableCount++;
                            }
                        }
                    } else if (recordinginfo instanceof AudioFile) {
                        AudioFile audioFile = (AudioFile) recordinginfo;
                        if (audioFile.getValue() == 0) {
                            if (!fragmentGooleDrive.audioFileExists(audioFile)) {
                                listToDownload.add(audioFile.getMetadata());
                            } else {
                                alreadyAvailableCount++;
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Progress is published only when at least one file was skipped, so the "already
            // exists" message appears only in that case.
            if (alreadyAvailableCount > 0) {
                publishProgress(new Integer[]{Integer.valueOf(alreadyAvailableCount)});
            }
            return listToDownload;
        }

        @Override // android.os.AsyncTask
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Singular wording for exactly one: 1 gives "1 file already exists", 3 gives "3 files
            // already exists".
            int alreadyDownloaed = values[0].intValue();
            ((SharedFilesFragmentNew) this.fragmentRef.get()).showActivityMessage(alreadyDownloaed + " " + (alreadyDownloaed == 1 ? "file" : "files") + " already exists");
        }

        @Override // android.os.AsyncTask
        protected void onPostExecute(List<Metadata> listToDownload) {
            super.onPostExecute(listToDownload);
            SharedFilesFragmentNew sharedFilesFragment = (SharedFilesFragmentNew) this.fragmentRef.get();
            sharedFilesFragment.reloadActivityContent();
            // The host is asked to download only when the list is non-empty, but the action mode
            // is finished either way, ending the selection.
            if (listToDownload.size() > 0) {
                ((CloudBaseActivityNew) sharedFilesFragment.getActivity()).downloadAll(listToDownload);
            }
            if (sharedFilesFragment.actionMode != null) {
                sharedFilesFragment.actionMode.finish();
            }
        }
    }

    /**
     * Converts a Drive query result into list rows off the main thread and returns the number of
     * real recordings, not counting placeholders.
     */
    private static class LoadRecordingAsyncTask extends AsyncTask<Context, Void, Integer> {
        private final MetadataBuffer buffer;
        private final WeakReference fragmentRef;

        private LoadRecordingAsyncTask(WeakReference fragmentRef2, MetadataBuffer buffer2) {
            fragmentRef = fragmentRef2;
            buffer = buffer2;
        }

        @Override
        protected Integer doInBackground(Context... contexts) {
            List<AudioDataModel> recordingList = new ArrayList();
            File mainRecordDirectory = AppUtils.getRecordingsFolder(contexts[0]);
            for (Metadata picker : buffer) {
                String name = picker.getTitle();
                Log.d("LoadRecordingAsyncTask", "Test onSuccess5555.." + AppUtils.callChannelId + "  " + name + "  " + AppUtils.audioFilePrefix);
                // A title containing callChannelId becomes a CallRecordInfo only if a date parses
                // from the name, otherwise it is dropped. Titles carrying neither marker are
                // ignored.
                if (name.contains(AppUtils.callChannelId)) {
                    Date dateFromFileName = AppUtils.parseDateFromFileName(name);
                    if (dateFromFileName != null) {
                        CallRecordInfo crinfo = new CallRecordInfo();
                        crinfo.file = new File(mainRecordDirectory, name);
                        crinfo.date = dateFromFileName;
                        crinfo.driveMetadata = picker;
                        // For call records the displayed size comes from the Drive metadata, not
                        // from the local file.
                        crinfo.fileSize = AppUtils.formatFileSize(picker.getFileSize());
                        crinfo.setValue(0);
                        recordingList.add(crinfo);
                    }
                } else if (name.contains(AppUtils.audioFilePrefix)) {
                    Log.d("LoadRecordingAsyncTask", "Test onSuccess3333.." + mainRecordDirectory + "  " + name);
                    // This path under the recordings folder is the download target that
                    // openRecording later checks and writes to.
                    File localFile = new File(mainRecordDirectory, name);
                    Log.d("LoadRecordingAsyncTask", "Test onSuccess4444.." + localFile);
                    AudioFile audioFile = new AudioFile();
                    audioFile.setFileName(localFile.getName());
                    audioFile.setFilePath(localFile.getAbsolutePath());
                    // Length and last-modified time are read from the local path, so for a file
                    // not yet on the device java.io.File reports 0 for both.
                    audioFile.setFileSize(localFile.length());
                    audioFile.setLastModified(localFile.lastModified());
                    audioFile.setMetadata(picker);
                    recordingList.add(audioFile);
                }
            }
            // Sorted before placeholders are inserted, so placeholder positions depend only on the
            // row count.
            Collections.sort(recordingList, new RecordingListHelper.SortFileDate());
            // The inherited list is written from the background thread; an existing list is
            // cleared and reused rather than replaced.
            if (((SharedFilesFragmentNew) fragmentRef.get()).recordings == null) {
                ((SharedFilesFragmentNew) fragmentRef.get()).recordings = new ArrayList();
            } else {
                ((SharedFilesFragmentNew) fragmentRef.get()).recordings.clear();
            }
            // Taken before placeholders go in, so the returned count covers only real recordings.
            int size = recordingList.size();
            // a placeholder item goes in at position 6 and then after every 10 recordings
            int addCounter = 6;
            for (int i = 0; i < recordingList.size(); i++) {
                AudioDataModel recordinginfo = (AudioDataModel) recordingList.get(i);
                // With 20 recordings, placeholders go in when i reaches 6 and 16. They end up at
                // positions 6 and 17, giving 22 rows. Six or fewer recordings get no placeholder.
                if (i == addCounter) {
                    CallRecordInfo placeholder = new CallRecordInfo();
                    placeholder.setValue(1);
                    ((SharedFilesFragmentNew) fragmentRef.get()).recordings.add(placeholder);
                    addCounter += 10;
                }
                ((SharedFilesFragmentNew) fragmentRef.get()).recordings.add(recordinginfo);
            }
            recordingList.clear();
            return Integer.valueOf(size);
        }

        @Override
        protected void onPostExecute(Integer size) {
            super.onPostExecute(size);
            SharedFilesFragmentNew fragment = (SharedFilesFragmentNew) fragmentRef.get();
            // The weak reference is checked only here; if the fragment is gone, the loaded rows
            // are never shown.
            if (fragment != null) {
                fragment.applyLoadedRecordings(size.intValue());
            }
        }
    }

    /**
     * The flag is cleared before scanning so that a resume followed by a visibility change scans
     * only once.
     */
    private void refreshIfRequested() {
        if (pendingRefresh) {
            pendingRefresh = false;
            scanFiles();
        }
    }

    private void startLoadingRecordings(MetadataBuffer result) {
        // Runs on the thread-pool executor instead of the serial default, so it does not wait
        // behind other AsyncTasks; the fragment is held only weakly.
        new LoadRecordingAsyncTask(new WeakReference(this), result).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{getContext()});
    }

    private boolean audioFileExists(AudioFile file) {
        // Asks the host for the local path matching the Drive metadata. This is called from
        // DownLoadAsyncTask's background thread.
        return fileExists(((CloudBaseActivityNew) getActivity()).getLocalFile(file.getMetadata()));
    }

    private boolean callRecordExists(CallRecordInfo recordInfo) {
        return fileExists(((CloudBaseActivityNew) getActivity()).getLocalFile(recordInfo.driveMetadata));
    }

    private boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * Main-thread end of a load. It refreshes the screen, stops the refresh indicator, shows the
     * real-recording count and pushes the rebuilt list, placeholders included, to the adapter if
     * one exists.
     */
    private void applyLoadedRecordings(int recordingCount) {
        reloadActivityContent();
        hideRefreshing();
        updateCountText(recordingCount);
        AppListAdaptorNew listAdapter = adapter;
        if (listAdapter != null) {
            listAdapter.updateItems(recordings);
        }
    }

    /**
     * Routes deletion of a Drive entry to the host activity, with null as the second argument.
     */
    @Override
    protected void deleteCallRecord(CallRecordInfo recordInfo) {
        ((CloudBaseActivityNew) getActivity()).deleteRecording(recordInfo, null);
    }

    @Override
    public void openRecording(AudioDataModel recordinginfo, int selectedIndex) {
        // Tapping a row downloads it instead of playing it. If the local target exists, only a
        // message appears; otherwise the host downloads the Drive file to that path, with false as
        // the last argument.
        if (recordinginfo instanceof CallRecordInfo) {
            CallRecordInfo recordInfo = (CallRecordInfo) recordinginfo;
            File localFile = ((CloudBaseActivityNew) getActivity()).getLocalFile(recordInfo.driveMetadata);
            if (fileExists(localFile)) {
                showActivityMessage("File already exists");
                return;
            }
            ((CloudBaseActivityNew) getActivity()).downloadAndNotify(recordInfo.driveMetadata.getDriveId().asDriveFile(), localFile, false);
        } else if (recordinginfo instanceof AudioFile) {
            AudioFile audioFile = (AudioFile) recordinginfo;
            Log.d("SharedFilesFragmentNew", "Test onClickSingleItem drive.." + audioFile.getMetadata());
            // For AudioFile rows the target is the path built during loading, not the host's
            // getLocalFile result.
            File localFile2 = new File(audioFile.getFilePath());
            if (fileExists(localFile2)) {
                showActivityMessage("File already exists");
                return;
            }
            ((CloudBaseActivityNew) getActivity()).downloadAndNotify(audioFile.getMetadata().getDriveId().asDriveFile(), localFile2, false);
        }
    }

    @Override
    protected void scanFiles() {
        // Hidden again by each outcome below: no client, query failure, or applyLoadedRecordings
        // after a successful load.
        showRefreshing();
        SortOrder sortOrder = new SortOrder.Builder().addSortDescending(SortableField.MODIFIED_DATE).build();

        // Requests only items with MIME type audio/mpeg, newest modification first; the loader
        // re-sorts them with its own comparator anyway.
        final Query query = new Query.Builder()
                .setSortOrder(sortOrder)
                .addFilter(Filters.eq(SearchableField.MIME_TYPE, "audio/mpeg"))
                .build();

        Task<MetadataBuffer> queryTask = null;

        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof CloudBaseActivityNew) {
            DriveResourceClient driveResourceClient = ((CloudBaseActivityNew) activity).getDriveResourceClient();
            if (driveResourceClient != null) {
                queryTask = driveResourceClient
                        .query(query);
            }
        }

        // Without a CloudBaseActivityNew host or its DriveResourceClient, the refresh state is
        // cleared at once and nothing is queried.
        if (queryTask == null) {
            hideRefreshing();
            reloadActivityContent();
            return;
        }

        // Listeners are scoped to the activity, so the Tasks API removes them when it stops; the
        // buffer goes on to background conversion.
        queryTask
                .addOnSuccessListener(getActivity(), new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {
                        startLoadingRecordings(metadataBuffer);
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        hideRefreshing();
                        reloadActivityContent();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts back the title captured in onViewCreated.
        getActivity().setTitle(originalTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfRequested();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before it is overwritten two lines below, so onDestroy can restore it.
        originalTitle = getActivity().getTitle();
        scanFiles();
        getActivity().setTitle("File on Google Drive");
    }

    /**
     * Any request is forced to false, so this fragment never enables an options menu through this
     * call.
     */
    @Override
    public void setHasOptionsMenu(boolean hasOptionsMenu) {
        super.setHasOptionsMenu(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible is the second point, besides onResume, where a pending rescan is
        // honoured.
        if (isVisibleToUser) {
            refreshIfRequested();
        }
    }
}
