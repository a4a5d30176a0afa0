/*
 * Copies the selected recordings into a folder titled "Auto Call Recorder Files" in the root of
 * the user's Drive, replacing any copy already there. Each step starts the next one from a Task
 * listener. After sign-in, the folder is found or created, and its audio/mpeg children are cached
 * in driveFiles. The records in recordList are then handled in order, tracked by currentIndex. A
 * record whose name matches a cached entry has that Drive file deleted and is then uploaded fresh;
 * a failed upload is counted and skipped, so one failure does not stop the batch.
 */
package com.app.dashboardnew.drive;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.DebugLogger;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.model.AudioFile;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the recordings in the PARAM_EXTRA_LIST extra (call recordings and voice recordings) to
 * the Drive folder "Auto Call Recorder Files".
 * Flow: onCreate starts sign-in, then onSignedIn, requestDriveSync, findRecordingsFolder (or
 * createRecordingsFolder), listFolderFiles, startSharing. Records are then uploaded one at a time,
 * each started from the previous one's callback.
 */
public class GoogleDriveShareActivityNew extends CloudBaseActivityNew {
    /**
     * Records from the intent, each an AudioFile or a CallRecordInfo (see localFile); filled in
     * startSharing.
     */
    private ArrayList recordList;
    /**
     * Index of the record being handled; onFileUploaded advances it after each attempt, whether or
     * not it succeeded.
     */
    private int currentIndex = 0;
    /**
     * Metadata of the audio files already in the Drive folder. It stays null if the listing
     * failed, in which case no record matches and every one is uploaded as new. An entry is
     * removed once its Drive file has been deleted.
     */
    private List driveFiles;

    private void startSharing(@NonNull DriveFolder folder) {
        dismissLoadingDialog();
        // The list must hold at least one record, because the first one is fetched without a size
        // check.
        recordList = (ArrayList) getIntent().getSerializableExtra("PARAM_EXTRA_LIST");
        currentIndex = 0;
        // The dialog's maximum is the record count; onFileUploaded compares its progress with
        // currentIndex at the end.
        showProgressDialog(recordList.size(), "Sharing...");
        AudioDataModel record = (AudioDataModel) recordList.get(currentIndex);
        shareRecord(folder, record);
    }

    private void shareRecord(DriveFolder folder,AudioDataModel record) {
        // A Drive entry matches if its title equals the name built here, or if it contains the
        // header AppUtils takes from the local file name.
        String fileName = buildFileName(record);
        final Metadata metadata = findExistingMetadata(fileName,AppUtils.getFileHeader(localFile(record).getName()));

        // A match is deleted and this method runs again for the same record; by then the entry has
        // been dropped from driveFiles, so the second pass uploads.
        if (metadata != null) {
            updateExistingFile(folder, record, metadata);
        } else {
            uploadNewFile(folder, record, fileName);
        }
    }

    /**
     * Writes the local bytes and creates a starred audio/mpeg file named fileName. An IOException
     * while writing discards the contents and the upload counts as failed.
     */
    private void uploadNewFile(final DriveFolder folder, final AudioDataModel record, final String fileName) {
        final Task<DriveContents> driveFileTask = getDriveResourceClient().createContents();
        driveFileTask.continueWithTask(new Continuation<DriveContents, Task<DriveFile>>() {
            @Override
            public Task<DriveFile> then(@NonNull Task<DriveContents> task) {
                DriveContents contents = task.getResult();
                OutputStream outputStream = contents.getOutputStream();
                try {
                    outputStream.write(readFileBytes(localFile(record)));
                } catch (IOException e) {
                    e.printStackTrace();
                    getDriveResourceClient().discardContents(contents);
                    // Returning a failed task skips createFile and sends the chain to the failure
                    // listener below, which moves on to the next record.
                    return Tasks.forException(e);
                }
                // Uses the MIME type that listFolderFiles searches for, so a later run finds this
                // upload and can replace it.
                final MetadataChangeSet metadataChangeSet = new MetadataChangeSet.Builder()
                        .setTitle(fileName)
                        .setMimeType("audio/mpeg")
                        .setStarred(true)
                        .build();
                return getDriveResourceClient().createFile(folder, metadataChangeSet, contents);
            }
        }).addOnSuccessListener(this, new OnSuccessListener<DriveFile>() {
            @Override
            public void onSuccess(DriveFile driveFile) {
                onFileUploaded(folder, true);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.V));
                onFileUploaded(folder, false);
            }
        });
    }

    private void onFileUploaded(DriveFolder folder, boolean serverUpload) {
        // Counts every attempt, so the batch ends after recordList.size() calls.
        currentIndex++;
        if (serverUpload) {
            // Only successful uploads set the static refresh flag and advance the progress.
            SharedFilesFragmentNew.pendingRefresh = true;
            incrementProgress();
        }
        if (currentIndex >= recordList.size()) {
            dismissProgress();
            // When progress equals currentIndex, e.g. 3 of 3, the success toast shows; 2 of 3
            // gives the other message.
            if (getProgressDialog().getProgress() == currentIndex) {
                showToast("Files Synced Successfully");
            } else {
                showToast("Some files are already Synced");
            }
            findBackupFolder(true);
        } else {
            AudioDataModel record = (AudioDataModel) recordList.get(currentIndex);
            shareRecord(folder, record);
        }
    }


    /**
     * Call recordings get the contact name and the number in front of the file name, each followed
     * by an underscore and left out when empty. For example, contact "Home", number "12345" and
     * file "a.mp3" give "Home_12345_a.mp3"; with no number the result is "Home_a.mp3". Voice
     * recordings keep the plain file name.
     */
    private String buildFileName(AudioDataModel model) {
        String name = localFile(model).getName();
        if (!(model instanceof CallRecordInfo)) {
            return name;
        }
        CallRecordInfo record = (CallRecordInfo) model;
        String contactName = record.contactName;
        String number = record.phoneNumber;
        String fileName = "";
        if (!TextUtils.isEmpty(contactName)) {
            fileName += contactName + "_";
        }
        if (!TextUtils.isEmpty(number)) {
            fileName += number + "_";
        }
        fileName += name;
        return fileName;
    }


    /**
     * Returns the first cached entry that matches by either rule, or null when nothing matches or
     * no listing was cached.
     */
    private Metadata findExistingMetadata(String fileName,String audioCallFileName) {
        if (driveFiles == null) {
            return null;
        }
        for (Metadata metadata : (List<Metadata>) driveFiles) {
            String title = metadata.getTitle();
            if (title.contains(audioCallFileName) || title.equals(fileName)) {
                return metadata;
            }
        }
        return null;
    }

    /**
     * Both outcomes remove the entry before retrying; without that, the retry would match it again
     * and repeat the delete endlessly. After a failed delete, the record is therefore still
     * uploaded as a new file.
     */
    private void updateExistingFile(final DriveFolder folder, final AudioDataModel record
            ,final Metadata metadata) {
        deleteMetadata(metadata, new OnDriveActionListener() {

            @Override
            public void onSuccess() {
                driveFiles.remove(metadata);
                shareRecord(folder,record);
            }

            @Override
            public void onError(String error) {
                DebugLogger.log("GoogleDriveShareActivityNew","Error in onError "+error);
                driveFiles.remove(metadata);
                shareRecord(folder,record);
            }
        });
    }

    /**
     * Makes the starred folder under the root and then lists it as if it had been found; if
     * creation fails, the whole share stops.
     */
    private void createRecordingsFolder() {
        final Task<DriveFolder> rootFolderTask = getDriveResourceClient().getRootFolder();
        rootFolderTask.continueWithTask(new Continuation<DriveFolder, Task<DriveFolder>>() {
            @Override
            public Task<DriveFolder> then(@NonNull Task<DriveFolder> task) {
                DriveFolder parentFolder = task.getResult();
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                        .setTitle("Auto Call Recorder Files")
                        .setMimeType(DriveFolder.MIME_TYPE)
                        .setStarred(true)
                        .build();
                return getDriveResourceClient().createFolder(parentFolder, changeSet);
            }
        }).addOnSuccessListener(this, new OnSuccessListener<DriveFolder>() {
            @Override
            public void onSuccess(DriveFolder driveFolder) {
                listFolderFiles(driveFolder);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                showToast("Error in creating Folder");
                abortAndFinish();
            }
        });
    }


    private void abortAndFinish() {
        dismissLoadingDialog();
        finish();
    }

    /**
     * The recording's file on this device: a call recording's file, or the voice recording's path
     * that the recordings list keeps in its file name.
     */
    private File localFile(AudioDataModel record) {
        if (record instanceof AudioFile) {
            return new File(((AudioFile) record).getFileName());
        }
        // Anything that is not an AudioFile is cast to CallRecordInfo, so any other AudioDataModel
        // type throws ClassCastException.
        return ((CallRecordInfo) record).file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is uploaded yet: the work starts in onSignedIn, or the screen closes in
        // onSignInCancelled.
        signIn();
    }

    private void requestDriveSync() {
        // A failed sync is only printed; the folder search runs either way.
        getDriveClient().requestSync().addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                findRecordingsFolder();
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                e.printStackTrace();
                findRecordingsFolder();
            }
        });
    }

    private void findRecordingsFolder() {
        Task<DriveFolder> appFolderTask = getDriveResourceClient().getRootFolder();
        Task<MetadataBuffer> queryTask = appFolderTask.continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
            @Override
            public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) {
                Query query = new Query.Builder()
                        .addFilter(Filters.and(
                                Filters.eq(SearchableField.MIME_TYPE, DriveFolder.MIME_TYPE),
                                Filters.eq(SearchableField.TRASHED, false)))
                        .build();
                return getDriveResourceClient().queryChildren(task.getResult(), query);
            }
        });
        queryTask.addOnSuccessListener(GoogleDriveShareActivityNew.this,
                new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {
                        for (Metadata metadata : metadataBuffer) {
                            // The title is checked here rather than in the query; the first exact
                            // match is used, and if none is found a new folder is created.
                            if (metadata.getTitle().equals("Auto Call Recorder Files") && metadata.isFolder()) {
                                listFolderFiles(metadata.getDriveId().asDriveFolder());
                                return;
                            }
                        }
                        createRecordingsFolder();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        showToast(e.getMessage());
                        e.printStackTrace();
                        abortAndFinish();
                    }
                });
    }

    private void listFolderFiles(final DriveFolder folder) {
        final Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.MIME_TYPE, "audio/mpeg")).build();
        getDriveResourceClient().queryChildren(folder, query)
                .addOnSuccessListener(this, new OnSuccessListener<MetadataBuffer>() {
                    @Override
                    public void onSuccess(MetadataBuffer metadataBuffer) {
                        // driveFiles is rebuilt from each listing; a null buffer leaves it
                        // unchanged.
                        if (null != metadataBuffer) {
                            driveFiles = new ArrayList();
                            for (Metadata metadata : metadataBuffer) {
                                driveFiles.add(metadata);
                            }
                        }
                        startSharing(folder);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed listing still starts the upload with driveFiles unchanged, so
                        // copies already in the folder are not matched.
                        startSharing(folder);
                    }
                });
    }

    @Override
    protected void onSignInCancelled() {
        showToast("Error in Sign In");
        abortAndFinish();
    }

    @Override
    protected void onSignedIn() {
        CloudBaseActivityNew.signInPending = true;
        requestDriveSync();
    }
}
