/*
 * Signs the user into a Google account with Drive file and app-folder access, keeps Drive clients
 * for that account, and gives subclasses operations to delete Drive files, download one or many
 * files into the local recordings folder, and pick a backup file from a Drive folder. Sign-in runs
 * through CloudSignInAsyncTask: a cached account that already holds both scopes goes straight to
 * onAccountReady, and otherwise an interactive run launches the sign-in screen, whose result
 * returns through onActivityResult. onAccountReady sets driveClient and driveResourceClient, so
 * the Drive operations here need it to have run first. The Drive file picker is turned into a Task
 * through openFileSource, which onActivityResult completes. Downloads report through
 * OnDriveActionListener and set RecordedFragmentnew.needRefresh.
 */
package com.app.dashboardnew.drive;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.dashboardnew.fragments.RecordedFragmentnew;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.app.dashboardnew.model.AudioFile;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.drive.events.OpenFileCallback;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CloudBaseActivityNew extends BaseActivity {

    /**
     * Request code for the sign-in screen; onActivityResult compares the request code against the
     * literal 0, which matches this value.
     */
    private static final int REQ_CODE_SIGN_IN = 0;
    /**
     * Request code for the Drive file picker; onActivityResult compares against the literal 1,
     * which matches this value.
     */
    private static final int REQ_CODE_OPEN_FILE = 1;

    /**
     * Static, so it is shared by every instance; onRestart checks it, clears it and retries a
     * silent sign-in.
     */
    public static boolean signInPending;

    /**
     * Null until onAccountReady runs; openFileChooser uses it through getDriveClient.
     */
    private DriveClient driveClient;
    /**
     * Null until onAccountReady runs; delete, download, metadata and folder queries all go through
     * getDriveResourceClient.
     */
    private DriveResourceClient driveResourceClient;
    /**
     * Replaced on each openFileChooser call and completed in onActivityResult, either with the
     * picked DriveId or with an exception.
     */
    private TaskCompletionSource openFileSource;
    /**
     * Set by showProgressDialog; dismissProgress and incrementProgress use it without a null
     * check, so one must be shown first.
     */
    private ProgressDialog progressDialog;
    /**
     * True only after onAccountReady; onSignInFailed and clearSignedIn reset it, and refreshSignIn
     * does nothing while it is true.
     */
    private boolean signedIn = false;
    /**
     * Reset to null on each onAccountReady and filled later by LoadAccountImage, so it can be null
     * for a while after sign-in.
     */
    private Bitmap accountImage;

    /**
     * Result callback for delete and download operations; onError receives a text message, often
     * taken from the failing exception.
     */
    public interface OnDriveActionListener {
        void onSuccess();

        void onError(String msg);
    }

    /**
     * Called from onAccountReady after both Drive clients are set and signedIn is true, so an
     * override can use Drive right away.
     */
    protected abstract void onSignedIn();

    /**
     * Called from onSignInFailed after signedIn is reset and the loading dialog is dismissed.
     */
    protected abstract void onSignInCancelled();

    /**
     * Confirmation before sign-out; Yes closes the dialog and starts signOutAccount, No only
     * closes it.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.e));
        builder.setIcon(R.drawable.a);
        builder.setMessage("Want to logout from this account?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                signOutAccount();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Reached when the sign-in screen returns a result other than OK, or when no account can be
     * read from its result intent.
     */
    private void onSignInFailed() {
        signedIn = false;
        dismissLoadingDialog();
        showToast("Sign-in failed.");
        onSignInCancelled();
    }

    /**
     * Signs out through a client built with the same options used to sign in; signedIn is cleared
     * only on success, and the Drive client fields keep their values.
     */
    private void signOutAccount() {
        showLoadingDialog();
        buildSignInClient(this).signOut()
                .addOnSuccessListener(this, new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        dismissLoadingDialog();
                        clearSignedIn();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        dismissLoadingDialog();
                        showToast("Error In Sigh Out");
                    }
                });
    }

    /**
     * Takes the Drive metadata from either supported model type and deletes that file; when the
     * metadata is missing it reports an error without touching Drive, and for a null model or any
     * other type nothing runs and the callback is not called.
     */
    protected void deleteRecording(final AudioDataModel audioDataModel, final OnDriveActionListener callback) {
        if (audioDataModel instanceof CallRecordInfo) {
            Metadata metadata = ((CallRecordInfo) audioDataModel).driveMetadata;
            if (metadata != null) {
                deleteDriveFile(metadata.getDriveId().asDriveFile(), callback);
            } else {
                if (callback != null) {
                    callback.onError("Null CallRecordInfo ");
                }
            }
        } else if (audioDataModel instanceof AudioFile) {
            AudioFile audioFile = (AudioFile) audioDataModel;
            if (audioFile.getMetadata() != null) {
                deleteDriveFile(audioFile.getMetadata().getDriveId().asDriveFile(), callback);
            } else {
                if (callback != null) {
                    callback.onError("Null CallRecordInfo ");
                }
            }
        }
    }

    /**
     * Same as deleteRecording but starts from a Metadata directly; null metadata goes to onError.
     */
    protected void deleteMetadata(Metadata metadata, final OnDriveActionListener callback) {
        if (metadata != null) {
            deleteDriveFile(metadata.getDriveId().asDriveFile(), callback);
        } else {
            if (callback != null) {
                callback.onError("Null Metadata ");
            }
        }
    }

    /**
     * Deletes through getDriveResourceClient, so it needs a completed sign-in; listeners are bound
     * to this activity, so results arriving after it stops are not delivered.
     */
    private void deleteDriveFile(DriveFile asDriveFile, final OnDriveActionListener callback) {
        getDriveResourceClient().delete(asDriveFile).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
        });
    }

    private GoogleSignInAccount getLastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    /**
     * Requests both Drive scopes plus email and profile; these scopes must match buildScopes,
     * because the cached-account check compares against that set.
     */
    private GoogleSignInClient buildSignInClient(Context context) {
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Drive.SCOPE_FILE)
                        .requestScopes(Drive.SCOPE_APPFOLDER)
                        .requestEmail()
                        .requestProfile()
                        .build();
        return GoogleSignIn.getClient(context, signInOptions);
    }

    /**
     * Scope set a cached account must fully hold; if it asks for more than buildSignInClient
     * requests, cached accounts would never pass and every interactive sign-in would show the
     * sign-in screen again.
     */
    private Set buildScopes() {
        Set meta = new HashSet(2);
        meta.add(Drive.SCOPE_FILE);
        meta.add(Drive.SCOPE_APPFOLDER);
        return meta;
    }

    /**
     * Reads the cached account without a null check, so an account must be signed in; returns null
     * when the account has no photo.
     */
    private String getPhotoUrl2() {
        Uri pFile = getLastSignedInAccount(this).getPhotoUrl();
        if (pFile == null) {
            return null;
        }
        return pFile.toString();
    }

    /**
     * Clients are created before onSignedIn so the subclass can call Drive at once; the old image
     * is cleared and a new one loads in the background.
     */
    private void onAccountReady(GoogleSignInAccount googleSignInAccount) {
        driveClient = Drive.getDriveClient(getApplicationContext(), googleSignInAccount);
        driveResourceClient =
                Drive.getDriveResourceClient(getApplicationContext(), googleSignInAccount);

        signedIn = true;
        onSignedIn();
        accountImage = null;
        loadAccountImage(getPhotoUrl2());
    }

    /**
     * Runs the fetch on the shared thread pool so the network load stays off the UI thread; the
     * weak reference lets the activity be collected meanwhile.
     */
    private void loadAccountImage(String photoUrl) {
        new LoadAccountImage(new WeakReference(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{photoUrl});
    }

    /**
     * Background sign-in check whose result is a GoogleSignInAccount, a sign-in Intent or null;
     * onPostExecute chooses the next step by that type.
     */
    private static class CloudSignInAsyncTask extends AsyncTask<Context, Void, Object> {
        private final WeakReference activityRef;
        /**
         * False for refreshSignIn, which only reuses a cached account: no loading dialog and no
         * sign-in screen.
         */
        private final boolean interactive;

        private CloudSignInAsyncTask(WeakReference activityRef, boolean interactive) {
            this.activityRef = activityRef;
            this.interactive = interactive;
        }

        private CloudSignInAsyncTask(WeakReference activityRef) {
            this(activityRef, false);
        }

        /**
         * Example: a cached account granted only SCOPE_FILE fails containsAll, so an interactive
         * run returns the sign-in intent and a silent run returns null.
         */
        protected Object doInBackground(Context... params) {
            CloudBaseActivityNew activity = (CloudBaseActivityNew) activityRef.get();
            GoogleSignInAccount account = activity.getLastSignedInAccount(params[0]);
            if (account != null && account.getGrantedScopes().containsAll(activity.buildScopes())) {
                return account;
            } else if (this.interactive) {
                return activity.buildSignInClient(params[0]).getSignInIntent();
            }
            return null;
        }

        /**
         * The loading dialog is shown only for interactive runs; onSignInFailed dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.interactive) {
                CloudBaseActivityNew activity = (CloudBaseActivityNew) activityRef.get();
                activity.showLoadingDialog();
            }
        }

        /**
         * A null result does nothing; an Intent starts the sign-in screen with REQ_CODE_SIGN_IN,
         * which finishes in onActivityResult.
         */
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            Log.d("ShareToGoogleAsyncTask", "Test onPostExecutegoogle44444..." + object);
            if (object != null) {
                CloudBaseActivityNew activity = (CloudBaseActivityNew) activityRef.get();
                if (object instanceof GoogleSignInAccount) {
                    activity.onAccountReady((GoogleSignInAccount) object);
                } else {
                    activity.startActivityForResult((Intent) object, CloudBaseActivityNew.REQ_CODE_SIGN_IN);
                }
            }
        }
    }

    /**
     * Fetches the account photo in the background and stores it only when a bitmap came back and
     * the activity is still reachable.
     */
    private static class LoadAccountImage extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference activityRef;

        private LoadAccountImage(WeakReference activityRef) {
            this.activityRef = activityRef;
        }

        protected Bitmap doInBackground(String... params) {
            return AppUtils.loadBitmapFromUrl(params[0]);
        }

        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                CloudBaseActivityNew cloudBaseActivity = (CloudBaseActivityNew) activityRef.get();
                if (cloudBaseActivity != null) {
                    cloudBaseActivity.setAccountImage(bitmap);
                }
            }
        }
    }

    /**
     * Downloads the list one file at a time: it takes the head, removes it on success, advances
     * the progress bar and recurses. Example with three files: progress goes 1, 2, 3, then the
     * list is empty, so finishDownloading runs and the completion alert shows. The first error
     * stops the chain and leaves the rest in the list. The list must be mutable and non-empty,
     * since get(0) and remove(0) act on it.
     */
    private void downloadFiles(final List files, final ExecutorService executor) {
        final Metadata metadata = (Metadata) files.get(0);
        downloadToFile(metadata.getDriveId().asDriveFile(), getLocalFile(metadata), new OnDriveActionListener() {
            public void onSuccess() {
                files.remove(0);
                incrementProgress();
                if (files.size() == 0) {
                    finishDownloading(executor);
                    showAlert(getString(R.string.H));
                    return;
                }
                downloadFiles(files, executor);
            }

            public void onError(String errorMsg) {
                finishDownloading(executor);
                showToast(errorMsg);
            }
        });
    }

    /**
     * Runs on both the success and the error end of the chain, so the list screen refreshes and
     * the progress dialog closes either way.
     */
    private void finishDownloading(ExecutorService executor) {
        RecordedFragmentnew.needRefresh = true;
        dismissProgress();
        executor.shutdown();
    }

    /**
     * Local broadcast asking receivers to refresh backup data; sent when the user presses back.
     */
    private void sendBackupRefreshBroadcast() {
        Intent broadcast = new Intent("Saved_AUdio_Recording");
        broadcast.putExtra("backupRefresh", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * Returns a Task that completes only when onActivityResult handles REQ_CODE_OPEN_FILE; the
     * picker itself starts from the continuation once Drive hands over the IntentSender.
     */
    private Task openFileChooser(OpenFileActivityOptions openOptions) {
        openFileSource = new TaskCompletionSource();
        getDriveClient().newOpenFileActivityIntentSender(openOptions)
                .continueWith(new Continuation<IntentSender, Void>() {
                    @Override
                    public Void then(@NonNull Task<IntentSender> task) throws Exception {
                        startIntentSenderForResult(task.getResult(), REQ_CODE_OPEN_FILE, null, 0, 0, 0);
                        return null;
                    }
                });
        return openFileSource.getTask();
    }

    /**
     * Opens the Drive file read-only and copies its contents into the local file; an IOException
     * during the copy is sent to onError, which shows a toast and reports the message.
     */
    private void downloadToFile(final DriveFile driveFile, final File file, final OnDriveActionListener callback) {
        final OpenFileCallback openFileCallback = new OpenFileCallback() {
            @Override
            public void onProgress(long bytesDownloaded, long bytesExpected) {
            }

            @Override
            public void onContents(@NonNull DriveContents driveContents) {
                try {
                    InputStream isIn = driveContents.getInputStream();
                    OutputStream osOut = new FileOutputStream(file);
                    byte[] buff = new byte[1024];
                    // Copies in 1024-byte chunks and writes only the count read; a 2500-byte file
                    // is written as 1024, 1024 and 452 bytes, and read returning -1 ends the loop.
                    while (true) {
                        int read = isIn.read(buff);
                        if (read == -1) {
                            break;
                        }
                        osOut.write(buff, 0, read);
                    }
                    isIn.close();
                    osOut.flush();
                    osOut.close();
                    // The contents were only read, so they are discarded rather than committed
                    // before reporting success.
                    getDriveResourceClient().discardContents(driveContents);
                    callback.onSuccess();
                    RecordedFragmentnew.needRefresh = true;
                } catch (IOException e) {
                    onError(e);
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                showToast(e.getMessage());
                callback.onError(e.getMessage());
            }
        };
        // MODE_READ_ONLY fits here because the file is only copied out, never changed.
        getDriveResourceClient().openFile(driveFile, DriveFile.MODE_READ_ONLY, openFileCallback);
    }

    /**
     * Downloads the file from google drive, if not already downloaded
     *
     * @param finishAfter close activity after download, if true
     */

    private void downloadIfAbsent(final DriveFile driveFile, final boolean finishAfter) {
        // The local target comes from getLocalFile; if that file already exists it is not
        // overwritten, and the user only gets a toast.
        getDriveResourceClient().getMetadata(driveFile).addOnSuccessListener(this, new OnSuccessListener<Metadata>() {
            public void onSuccess(Metadata metadata) {
                File localFile = getLocalFile(metadata);
                if (localFile.exists()) {
                    CloudBaseActivityNew.this.showToast("File Already exists");
                    if (finishAfter) {
                        finish();
                        return;
                    }
                    return;
                }
                downloadAndNotify(metadata.getDriveId().asDriveFile(), localFile, finishAfter);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            public void onFailure(@NonNull Exception e) {
                showToast("Unable to retrieve metadata");
                if (finishAfter) {
                    finish();
                }
            }
        });
    }

    /**
     * Interactive sign-in: a cached account with both scopes is reused, otherwise the sign-in
     * screen opens.
     */
    protected void signIn() {
        new CloudSignInAsyncTask(new WeakReference(this), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{this});
    }


    /**
     * Single-file download behind the loading dialog; the dialog closes and the executor is shut
     * down on both outcomes, and with finishAfter the activity closes either way.
     */
    protected void downloadAndNotify(DriveFile driveFile, File localFile, boolean finishAfter) {
        showLoadingDialog();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        downloadToFile(driveFile, localFile, new OnDriveActionListener() {


            public void onSuccess() {
                CloudBaseActivityNew.this.dismissLoadingDialog();
                CloudBaseActivityNew.this.showToast("File successfully downloaded");
                executor.shutdown();
                RecordedFragmentnew.needRefresh = true;
                if (finishAfter) {
                    finish();
                }
            }

            public void onError(String errorMsg) {
                CloudBaseActivityNew.this.dismissLoadingDialog();
                CloudBaseActivityNew.this.showToast(errorMsg);
                executor.shutdown();
                if (finishAfter) {
                    finish();
                }
            }
        });
    }

    /**
     * Style 1 is the horizontal bar; max is the file count, so each incrementProgress moves one
     * file, and the dialog cannot be cancelled while the chain runs.
     */
    protected ProgressDialog showProgressDialog(int count, String message) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(null);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(1);
        this.progressDialog.setProgress(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMax(count);
        this.progressDialog.show();
        return this.progressDialog;
    }

    /**
     * Needs a prior showProgressDialog, since progressDialog is used without a null check.
     */
    protected void dismissProgress() {
        this.progressDialog.dismiss();
    }

    /**
     * Sets the bar maximum to the list size before the chain starts; the list must be mutable and
     * non-empty.
     */
    protected void downloadAll(List files) {
        this.progressDialog = showProgressDialog(files.size(), "Downloading...");
        downloadFiles(files, Executors.newSingleThreadExecutor());
    }

    /**
     * The local name is the title from the first occurrence of callChannelId, or else of
     * audioFilePrefix, dropping any text before it; for example "xyz" plus that marker plus "rest"
     * becomes the marker plus "rest". If neither marker appears, no name is taken from the title.
     */
    protected File getLocalFile(Metadata metadata) {
        String fileName = "";
        String title = metadata.getTitle();
        if (title.contains(AppUtils.callChannelId)) {
            fileName = title.substring(title.indexOf(AppUtils.callChannelId));
        } else if (title.contains(AppUtils.audioFilePrefix)) {
            fileName = title.substring(title.indexOf(AppUtils.audioFilePrefix));
        }
        return new File(AppUtils.getRecordingsFolder(this), fileName);
    }

    /**
     * Null until onAccountReady has run.
     */
    protected DriveClient getDriveClient() {
        return this.driveClient;
    }

    /**
     * Null until onAccountReady has run.
     */
    protected DriveResourceClient getDriveResourceClient() {
        return this.driveResourceClient;
    }

    protected ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }


    /**
     * Reads the cached account without a null check, so it needs a signed-in account.
     */
    public String getEmail2() {
        return getLastSignedInAccount(this).getEmail();
    }

    /**
     * Same precondition as getEmail2.
     */
    public String getDisplayName2() {
        return getLastSignedInAccount(this).getDisplayName();
    }

    /**
     * Can be null right after sign-in or when the account has no photo.
     */
    public Bitmap getAccountImage() {
        return this.accountImage;
    }

    /**
     * Silent check that reuses a cached account only; it never shows the sign-in screen or a
     * dialog.
     */
    public void refreshSignIn() {
        if (!this.signedIn) {
            new CloudSignInAsyncTask(new WeakReference(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{this});
        }
    }


    /**
     * One step per finished file, matching the max set in showProgressDialog.
     */
    protected void incrementProgress() {
        this.progressDialog.incrementProgressBy(1);
    }

    public boolean isSignedIn() {
        return this.signedIn;
    }


    protected void setAccountImage(Bitmap accountImage) {
        this.accountImage = accountImage;
    }

    /**
     * Toggles the account state: a signed-in user is asked to log out, and anyone else starts
     * interactive sign-in.
     */
    protected void onCloudButtonClick() {
        if (isSignedIn()) {
            showLogoutDialog();
        } else {
            signIn();
        }
    }

    /**
     * i is the request code (0 for sign-in, 1 for the file picker) and i2 is the result code,
     * where -1 means RESULT_OK.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 0) {
            if (i == 1) {
                if (i2 == -1) {
                    // The picker returns the chosen file's id under the "response_drive_id" extra,
                    // and it completes the Task from openFileChooser.
                    DriveId parcelableExtra = intent.getParcelableExtra("response_drive_id");
                    this.openFileSource.setResult(parcelableExtra);
                } else {
                    // A TaskCompletionSource can be completed only once, so the exception is set
                    // only while the task is still pending.
                    if (!this.openFileSource.getTask().isComplete()) {
                        this.openFileSource.setException(new RuntimeException("Unable to open file"));
                    }
                }
            }
        } else if (i2 != -1) {
            onSignInFailed();
        } else {
            // The account is read from the result intent; only a successful read leads to
            // onAccountReady.
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
            if (signedInAccountFromIntent.isSuccessful()) {
                onAccountReady(signedInAccountFromIntent.getResult());
            } else {
                onSignInFailed();
            }
        }
    }

    /**
     * The refresh broadcast goes out before the default back handling closes the activity.
     */
    public void onBackPressed() {
        sendBackupRefreshBroadcast();
        super.onBackPressed();
    }

    /**
     * When signInPending was set, the flag is cleared first, so the silent retry runs once per
     * restart that finds it set.
     */
    protected void onRestart() {
        super.onRestart();
        if (signInPending) {
            signInPending = false;
            refreshSignIn();
        }
    }

    /**
     * Resets only the flag; the Drive clients and the account image keep their values.
     */
    protected void clearSignedIn() {
        this.signedIn = false;
    }

    /**
     * Opens the Drive picker starting in the given folder; the returned Task yields the chosen
     * DriveId or fails if the picker was cancelled.
     */
    protected Task chooseFolder(DriveId driveId) {
        return openFileChooser(new OpenFileActivityOptions.Builder().setActivityStartFolder(driveId).build());
    }

    /**
     * Reads the whole file into memory; the stream is closed in finally whether the loop returns
     * or throws.
     */
    protected byte[] readFileBytes(File file) throws IOException {
        InputStream fIn = new FileInputStream(file);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        try {
            while (true) {
                int read = fIn.read(buff);
                if (read == -1) {
                    return bOut.toByteArray();
                }
                bOut.write(buff, 0, read);
            }
        } finally {
            fIn.close();
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose; No closes
     * the activity when finishAfter is true.
     */
    protected void confirmDownload(Context context, final DriveId driveId, final boolean finishAfter) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to download?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                downloadIfAbsent(driveId.asDriveFile(), finishAfter);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                if (finishAfter) {
                    finish();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    /**
     * Searches the backup folder and calls chooseFolder to choose from the backups
     *
     * @param finishAfter close activity after download, if true
     */

    protected void findBackupFolder(final boolean finishAfter) {
        // Without a sign-in it only shows a message; otherwise it lists non-trashed folders in the
        // Drive root.
        if (isSignedIn()) {
            showLoadingDialog();
            getDriveResourceClient().getRootFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
                public Task<MetadataBuffer> then(@NonNull Task<DriveFolder> task) {
                    Query query = new Query.Builder()
                            .addFilter(Filters.and(Filters.eq(
                                    SearchableField.MIME_TYPE, "application/vnd.google-apps.folder"), Filters.eq(
                                    SearchableField.TRASHED, Boolean.FALSE)))
                            .build();
                    // task.getResult() is the root folder; only its direct children are queried,
                    // so a backup folder nested deeper is not found.
                    return getDriveResourceClient().queryChildren(task.getResult(), query);
                }
            }).addOnSuccessListener(this, new OnSuccessListener<MetadataBuffer>() {
                public void onSuccess(MetadataBuffer metadataBuffer) {
                    dismissLoadingDialog();
                    // Only the first folder titled "Auto Call Recorder Files" is used; return
                    // stops the loop so just one picker opens.
                    for (Metadata metadata : metadataBuffer) {
                        if (metadata.getTitle().equals("Auto Call Recorder Files") && metadata.isFolder()) {
                            chooseFolder(metadata.getDriveId()).addOnCompleteListener(CloudBaseActivityNew.this, new OnCompleteListener<DriveId>() {
                                public void onComplete(@NonNull Task<DriveId> task) {
                                    // A chosen file leads to the download prompt; a cancelled or
                                    // empty pick closes the activity when finishAfter is true.
                                    if (task.isSuccessful() && task.getResult() != null) {
                                        confirmDownload(CloudBaseActivityNew.this, task.getResult(), finishAfter);
                                    } else if (finishAfter) {
                                        finish();
                                    }
                                }
                            }).addOnSuccessListener(CloudBaseActivityNew.this, new OnSuccessListener<DriveId>() {
                                public void onSuccess(DriveId driveId) {
                                }
                            });
                            return;
                        }
                    }
                    // No matching folder shows a toast; unlike the failure path, it does not close
                    // the activity even when finishAfter is true.
                    showToast("No backup file found");
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                // The loading dialog is closed here too, so it does not stay on screen after a
                // failed query.
                public void onFailure(@NonNull Exception e) {
                    dismissLoadingDialog();
                    e.printStackTrace();
                    CloudBaseActivityNew.this.showToast(e.getMessage());
                    if (finishAfter) {
                        finish();
                    }
                }
            });
            return;
        }
        showToast(getString(R.string.f0));
    }

}
