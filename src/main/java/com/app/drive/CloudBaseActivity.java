/*
 * Signs the user in with Google and runs Google Drive downloads and deletions for the activities
 * that extend this class. Sign-in runs in CloudSignInAsyncTask. A silent check reuses the last
 * account when it already holds both Drive scopes. An interactive attempt launches the sign-in
 * intent, and its result comes back through onActivityResult under request code 0. Either path
 * ends in initDriveClients, which builds the two Drive clients, sets signedIn and calls the
 * subclass's onDriveReady; the Drive calls here use those clients, so they depend on it having run
 * first. Restoring a backup finds a named folder under the Drive root, opens the Drive file picker
 * there (request code 1, completing openFileTask), asks for confirmation and copies the chosen
 * file into the recording directory, while downloadList copies a whole list of entries one at a
 * time behind a progress dialog.
 */
package com.app.drive;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.app.autocallrecorder.R;
import com.app.autocallrecorder.activities.BaseActivity;
import com.app.autocallrecorder.fragments.RecordedFragment;
import com.app.autocallrecorder.models.CallRecordInfo;
import com.app.autocallrecorder.utils.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class CloudBaseActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance. onRestart clears it and then runs a silent
     * sign-in check whenever it is set.
     */
    public static boolean needSignInOnRestart;
    /**
     * Profile photo of the signed-in account. initDriveClients clears it on each sign-in, and
     * LoadAccountImage fills it in later, so it stays null until that load returns a bitmap.
     */
    private Bitmap accountImage;
    private DriveClient driveClient;
    private DriveResourceClient driveResourceClient;
    /**
     * Created anew by pickDriveFile for each picker launch. onActivityResult completes it under
     * request code 1, with either the chosen DriveId or an exception.
     */
    private TaskCompletionSource<DriveId> openFileTask;
    /**
     * Horizontal dialog for list downloads, set by showProgressDialog. dismissProgressDialog and
     * incrementDownloadProgress use it directly, so it must have been shown first.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by initDriveClients and cleared by handleSignInFailure and markSignedOut.
     * signInIfNeeded skips its silent check while it is true.
     */
    private boolean signedIn = false;

    /**
     * Outcome callback for one Drive operation. onError receives a message string, often taken
     * from an exception's getMessage.
     */
    public interface OnDriveActionListener {
        void onError(String str);

        void onSuccess();
    }

    // Returns the last signed-in account when it already has the Drive scopes,
    // otherwise the sign-in intent (interactive mode only).
    private static class CloudSignInAsyncTask extends AsyncTask<Context, Void, Object> {
        /**
         * Held weakly so the running task does not keep the activity reachable after it is gone.
         */
        private final WeakReference<CloudBaseActivity> activityRef;
        /**
         * False for the silent check from signInIfNeeded, true for startSignIn. It decides whether
         * a loading dialog is shown and whether a sign-in intent is returned when no account fits.
         */
        private final boolean interactive;

        /**
         * Silent form, used by signInIfNeeded.
         */
        private CloudSignInAsyncTask(WeakReference<CloudBaseActivity> weakReference) {
            this(weakReference, false);
        }

        private CloudSignInAsyncTask(WeakReference<CloudBaseActivity> weakReference, boolean interactive) {
            this.activityRef = weakReference;
            this.interactive = interactive;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Only the interactive sign-in shows the loading dialog. handleSignInFailure or a
            // successful sign-in dismisses it later.
            if (this.interactive) {
                ((CloudBaseActivity) this.activityRef.get()).showLoadingDialog();
            }
        }

        /**
         * Runs off the main thread. Example: a last account granted the file, appfolder and email
         * scopes contains both required scopes, so that account is returned. An account granted
         * only the file scope fails containsAll and falls through to the intent, or to null in
         * silent mode.
         */
        protected Object doInBackground(Context... params) {
            CloudBaseActivity activity = (CloudBaseActivity) this.activityRef.get();
            GoogleSignInAccount lastAccount = CloudBaseActivity.lastAccount(activity, params[0]);
            if (lastAccount != null && lastAccount.getGrantedScopes().containsAll(CloudBaseActivity.requiredScopesFor(activity))) {
                return lastAccount;
            }
            // A null result makes onPostExecute do nothing, so a silent check with no suitable
            // account has no visible effect.
            return this.interactive ? CloudBaseActivity.buildSignInClientFor(activity, params[0]).getSignInIntent() : null;
        }

        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null) {
                CloudBaseActivity activity = (CloudBaseActivity) this.activityRef.get();
                // An account means the granted scopes already suffice, so the Drive clients are
                // built at once without any sign-in screen.
                if (result instanceof GoogleSignInAccount) {
                    if (this.interactive) {
                        activity.dismissLoadingDialog();
                    }
                    CloudBaseActivity.initDriveWithAccount(activity, (GoogleSignInAccount) result);
                } else {
                    // Any other non-null result is the sign-in intent. Request code 0 routes its
                    // outcome to the first case of onActivityResult.
                    activity.startActivityForResult((Intent) result, 0);
                }
            }
        }
    }

    /**
     * Fetches the account photo off the main thread through AppUtils.loadBitmap. It stores the
     * photo on the activity only when both the bitmap and the activity still exist.
     */
    private static class LoadAccountImage extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<CloudBaseActivity> activityRef;

        private LoadAccountImage(WeakReference<CloudBaseActivity> weakReference) {
            this.activityRef = weakReference;
        }

        protected Bitmap doInBackground(String... accountPhotoUrl) {
            return AppUtils.loadBitmap(accountPhotoUrl[0]);
        }

        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                CloudBaseActivity activity = this.activityRef.get();
                if (activity != null) {
                    activity.setAccountImage(result);
                }
            }
        }
    }

    /**
     * Called from initDriveClients after both Drive clients exist and signedIn is true, and before
     * the account image load starts.
     */
    protected abstract void onDriveReady();

    /**
     * Called from handleSignInFailure after the failure alert, once signedIn is already false.
     */
    protected abstract void onSignInUnavailable();

    /**
     * Order matters here. signedIn is set before onDriveReady so the subclass sees isSignedIn() as
     * true inside it. The old image is cleared before the new load so the previous account's photo
     * is not kept.
     */
    private void initDriveClients(GoogleSignInAccount googleSignInAccount) {
        this.driveClient = Drive.getDriveClient(getApplicationContext(), googleSignInAccount);
        this.driveResourceClient = Drive.getDriveResourceClient(getApplicationContext(), googleSignInAccount);
        this.signedIn = true;
        onDriveReady();
        this.accountImage = null;
        loadAccountImage(accountPhotoUrl());
    }

    /**
     * Static bridges let the nested static task reach these private instance methods through the
     * activity it holds.
     */
    static GoogleSignInAccount lastAccount(CloudBaseActivity cloudBaseActivity, Context context) {
        return cloudBaseActivity.lastSignedInAccount(context);
    }

    static GoogleSignInClient buildSignInClientFor(CloudBaseActivity cloudBaseActivity, Context context) {
        return cloudBaseActivity.buildSignInClient(context);
    }

    static Set<Scope> requiredScopesFor(CloudBaseActivity cloudBaseActivity) {
        return cloudBaseActivity.requiredScopes();
    }

    static void initDriveWithAccount(CloudBaseActivity cloudBaseActivity, GoogleSignInAccount googleSignInAccount) {
        cloudBaseActivity.initDriveClients(googleSignInAccount);
    }

    /**
     * Both listeners are bound to this activity, so the Tasks API drops them if the activity stops
     * before the delete finishes. A null listener means the outcome is ignored.
     */
    private void deleteDriveFile(DriveFile driveFile, OnDriveActionListener onDriveActionListener) {
        getDriveResourceClient().delete(driveFile).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
                if (onDriveActionListener != null) {
                    onDriveActionListener.onSuccess();
                }
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            public void onFailure(Exception e) {
                if (onDriveActionListener != null) {
                    onDriveActionListener.onError(e.getMessage());
                }
            }
        });
    }

    /**
     * Reads the photo from GoogleSignIn's last signed-in account, not from the account passed to
     * initDriveClients. A null photo Uri yields a null url, which is still handed to
     * AppUtils.loadBitmap.
     */
    private String accountPhotoUrl() {
        Uri photoUrl = lastSignedInAccount(this).getPhotoUrl();
        return photoUrl == null ? null : photoUrl.toString();
    }

    private void loadAccountImage(String url) {
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new LoadAccountImage(new WeakReference(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }

    /**
     * Static bridges used from the anonymous listeners in downloadFiles and the dialogs below.
     */
    static void continueDownloads(CloudBaseActivity cloudBaseActivity, List list, ExecutorService executorService) {
        cloudBaseActivity.downloadFiles(list, executorService);
    }

    static void finishDownloads(CloudBaseActivity cloudBaseActivity, ExecutorService executorService) {
        cloudBaseActivity.finishDownloadService(executorService);
    }

    static void downloadDriveFile(CloudBaseActivity cloudBaseActivity, DriveFile driveFile, boolean finishWhenDone) {
        cloudBaseActivity.checkAndDownload(driveFile, finishWhenDone);
    }

    // Downloads the first entry, then recurses on the rest of the list.
    private void downloadFiles(final List list, final ExecutorService executorService) {
        // The list must not be empty. It is the caller's own list and is consumed in place.
        // Example with three entries: each success removes index 0 and bumps progress, so the size
        // goes 3, 2, 1, 0, and the third success closes the batch and shows the completion toast.
        // The next download starts from the previous one's callback, so the downloads run one
        // after another, never together.
        final Metadata metadata = (Metadata) list.get(0);
        final CloudBaseActivity cloudBaseActivity = this;
        final List list2 = list;
        OnDriveActionListener listener = new OnDriveActionListener() {
            public void onSuccess() {
                list2.remove(0);
                cloudBaseActivity.incrementDownloadProgress();
                if (list2.size() == 0) {
                    finishDownloads(cloudBaseActivity, executorService);
                    cloudBaseActivity.showToast(cloudBaseActivity.getString(R.string.download_complete));
                    return;
                }
                continueDownloads(cloudBaseActivity, list2, executorService);
            }

            // The first failure stops the whole batch. The remaining entries stay in the list and
            // are not attempted.
            public void onError(String str) {
                finishDownloads(cloudBaseActivity, executorService);
                cloudBaseActivity.showAlert(str);
            }
        };
        downloadContents(metadata.getDriveId().asDriveFile(), localFileFor(metadata), listener);
    }

    /**
     * Flags the recordings list for refresh even when the batch ended on an error, because entries
     * before the failure are already written.
     */
    private void finishDownloadService(ExecutorService executorService) {
        RecordedFragment.refreshNeeded = true;
        dismissProgressDialog();
        executorService.shutdown();
    }

    /**
     * Fetches fresh metadata first so the local name comes from the current Drive title. An
     * existing local file with that name is left untouched, and the download is skipped.
     */
    private void checkAndDownload(final DriveFile driveFile, final boolean finishOnFailure) {
        getDriveResourceClient().getMetadata(driveFile).addOnSuccessListener(this, new OnSuccessListener<Metadata>() {
            public void onSuccess(Metadata metadata) {
                File localFileFor = localFileFor(metadata);
                if (localFileFor.exists()) {
                    showAlert("File Already exists");
                    if (finishOnFailure) {
                        finish();
                        return;
                    }
                    return;
                }
                downloadAndNotify(metadata.getDriveId().asDriveFile(), localFileFor, finishOnFailure);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            public void onFailure(Exception e) {
                showAlert("Unable to retrieve metadata");
                if (finishOnFailure) {
                    finish();
                }
            }
        });
    }

    static void signOutAccount(CloudBaseActivity cloudBaseActivity) {
        cloudBaseActivity.performSignOut();
    }

    /**
     * Yes signs out through performSignOut; No only closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logout_title));
        builder.setIcon(R.drawable.ic_logout);
        builder.setMessage("Want to logout from this account?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                signOutAccount(CloudBaseActivity.this);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Streams the Drive file into localFile in 1 KB chunks, replacing any existing content. On
     * success it closes both streams, discards the contents handle and only then calls the
     * listener. Drive errors and IOExceptions both go through onError, which shows an alert and
     * passes the message to the listener. onProgress ignores progress updates.
     */
    private void downloadContents(final DriveFile contentsFile, final File localFile, final OnDriveActionListener onDriveActionListener) {
        OpenFileCallback completion = new OpenFileCallback() {
            public void onProgress(long bytesDownloaded, long bytesExpected) {
            }

            public void onError(Exception e) {
                showAlert(e.getMessage());
                onDriveActionListener.onError(e.getMessage());
            }

            public void onContents(DriveContents driveContents) {
                try {
                    InputStream inputStream = driveContents.getInputStream();
                    OutputStream fileOutputStream = new FileOutputStream(localFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read != -1) {
                            fileOutputStream.write(buffer, 0, read);
                        } else {
                            inputStream.close();
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            // The contents were opened read-only, so the handle is discarded
                            // rather than committed.
                            CloudBaseActivity.this.getDriveResourceClient().discardContents(driveContents);
                            onDriveActionListener.onSuccess();
                            RecordedFragment.refreshNeeded = true;
                            return;
                        }
                    }
                } catch (IOException e) {
                    // Sends read and write failures down the same path as Drive open errors.
                    onError(e);
                }
            }
        };
        // 268435456 is the read-only open mode
        getDriveResourceClient().openFile(contentsFile, 268435456, completion);
    }

    /**
     * Replaces any earlier openFileTask, so only the latest picker launch can be completed. The
     * returned task finishes when onActivityResult handles request code 1.
     */
    private Task<DriveId> pickDriveFile(OpenFileActivityOptions openFileActivityOptions) {
        this.openFileTask = new TaskCompletionSource();
        getDriveClient().newOpenFileActivityIntentSender(openFileActivityOptions).continueWith(new Continuation<IntentSender, Void>() {
            public Void then(Task<IntentSender> task) throws IntentSender.SendIntentException {
                CloudBaseActivity.this.startIntentSenderForResult(task.getResult(), 1, null, 0, 0, 0);
                return null;
            }
        });
        return this.openFileTask.getTask();
    }

    private GoogleSignInAccount lastSignedInAccount(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context);
    }

    private GoogleSignInClient buildSignInClient(Context context) {
        // Requests both Drive scopes plus email and profile. requiredScopes must list the same
        // Drive scopes, or the silent check in CloudSignInAsyncTask would not accept the last
        // account.
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(Drive.SCOPE_FILE, new Scope[0]).requestScopes(Drive.SCOPE_APPFOLDER, new Scope[0]).requestEmail().requestProfile().build();
        return GoogleSignIn.getClient(context, options);
    }

    private Set<Scope> requiredScopes() {
        // Capacity 2 matches the two scopes added.
        Set<Scope> hashSet = new HashSet(2);
        hashSet.add(Drive.SCOPE_FILE);
        hashSet.add(Drive.SCOPE_APPFOLDER);
        return hashSet;
    }

    /**
     * Clears signedIn before notifying, so onSignInUnavailable sees isSignedIn() as false.
     */
    private void handleSignInFailure() {
        this.signedIn = false;
        dismissLoadingDialog();
        showAlert("Sign-in failed.");
        onSignInUnavailable();
    }

    /**
     * Signs out through a freshly built client with the same options. On success only the signedIn
     * flag is cleared; the Drive client fields keep their values.
     */
    private void performSignOut() {
        showLoadingDialog();
        buildSignInClient(this).signOut().addOnSuccessListener(this, new OnSuccessListener<Void>() {
            public void onSuccess(Void aVoid) {
                dismissLoadingDialog();
                markSignedOut();
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            public void onFailure(Exception e) {
                dismissLoadingDialog();
                showAlert("Error In Sigh Out");
            }
        });
    }

    /**
     * Single-file download behind the loading dialog. Either outcome dismisses the dialog, shows
     * an alert and shuts the executor down. Success also flags the recordings list for refresh,
     * and finishWhenDone closes the activity after either outcome.
     */
    protected void downloadAndNotify(DriveFile driveFile, File localFile, final boolean finishWhenDone) {
        showLoadingDialog();
        final ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        OnDriveActionListener listener = new OnDriveActionListener() {
            public void onError(String message) {
                dismissLoadingDialog();
                showAlert(message);
                newSingleThreadExecutor.shutdown();
                if (finishWhenDone) {
                    finish();
                }
            }

            public void onSuccess() {
                dismissLoadingDialog();
                showAlert("File successfully downloaded");
                newSingleThreadExecutor.shutdown();
                RecordedFragment.refreshNeeded = true;
                if (finishWhenDone) {
                    finish();
                }
            }
        };
        downloadContents(driveFile, localFile, listener);
    }

    /**
     * Back presses and outside touches cannot cancel it, so it stays until dismissProgressDialog
     * runs. Max is the file count, and incrementDownloadProgress adds one per finished file.
     */
    protected ProgressDialog showProgressDialog(int totalCount, String message) {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle(null);
        this.progressDialog.setMessage(message);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setProgress(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMax(totalCount);
        this.progressDialog.show();
        return this.progressDialog;
    }

    /**
     * A record without Drive metadata is reported through onError instead of being deleted. The
     * listener may be null.
     */
    protected void deleteCallRecord(CallRecordInfo callRecordInfo, OnDriveActionListener onDriveActionListener) {
        Metadata metadata = callRecordInfo.driveMetadata;
        if (metadata == null) {
            if (onDriveActionListener != null) {
                onDriveActionListener.onError("Null CallRecordInfo ");
            }
        } else {
            deleteDriveFile(metadata.getDriveId().asDriveFile(), onDriveActionListener);
        }
    }

    /**
     * Same null handling as deleteCallRecord, for a Metadata passed directly.
     */
    protected void deleteMetadataFile(Metadata metadata, OnDriveActionListener onDriveActionListener) {
        if (metadata == null) {
            if (onDriveActionListener != null) {
                onDriveActionListener.onError("Null Metadata ");
            }
        } else {
            deleteDriveFile(metadata.getDriveId().asDriveFile(), onDriveActionListener);
        }
    }

    protected void dismissProgressDialog() {
        this.progressDialog.dismiss();
    }

    /**
     * Shows the dialog before the first download so incrementDownloadProgress and
     * dismissProgressDialog have something to act on. The list must be non-empty, because
     * downloadFiles reads index 0 straight away.
     */
    protected void downloadList(List list) {
        this.progressDialog = showProgressDialog(list.size(), "Downloading...");
        downloadFiles(list, Executors.newSingleThreadExecutor());
    }

    protected File localFileFor(Metadata metadata) {
        String title = metadata.getTitle();
        // The local name starts at the first AppUtils.RECORDING_PREFIX in the Drive title, so any
        // text before it is dropped. If the title lacks the prefix, the whole title is used.
        int prefixIndex = title.indexOf(AppUtils.RECORDING_PREFIX);
        if (prefixIndex >= 0) {
            title = title.substring(prefixIndex);
        }
        // getName keeps only the text after the last path separator, so the file lands directly
        // inside the recording directory. Example: a title "old/2/rec.amr" without the prefix
        // becomes "rec.amr".
        return new File(AppUtils.getRecordingDir(this), new File(title).getName());
    }

    protected DriveClient getDriveClient() {
        return this.driveClient;
    }

    protected DriveResourceClient getDriveResourceClient() {
        return this.driveResourceClient;
    }

    protected ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    /**
     * Reads the last signed-in account on each call instead of a stored copy. The same holds for
     * getAccountDisplayName.
     */
    public String getAccountEmail() {
        return lastSignedInAccount(this).getEmail();
    }

    public String getAccountDisplayName() {
        return lastSignedInAccount(this).getDisplayName();
    }

    public Bitmap getAccountImage() {
        return this.accountImage;
    }

    /**
     * Silent check only: it shows no dialog and launches no intent, so nothing visible happens
     * when no account with both scopes is found.
     */
    public void signInIfNeeded() {
        if (!this.signedIn) {
            new CloudSignInAsyncTask(new WeakReference(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{this});
        }
    }

    protected void incrementDownloadProgress() {
        this.progressDialog.incrementProgressBy(1);
    }

    public boolean isSignedIn() {
        return this.signedIn;
    }

    protected void setAccountImage(Bitmap bitmap) {
        this.accountImage = bitmap;
    }

    /**
     * Interactive sign-in shows the loading dialog and, when no suitable account exists, launches
     * the sign-in intent.
     */
    protected void startSignIn() {
        new CloudSignInAsyncTask(new WeakReference(this), true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Context[]{this});
    }

    protected void toggleAccount() {
        if (isSignedIn()) {
            showLogoutDialog();
        } else {
            startSignIn();
        }
    }

    // Request code 0: Google sign-in, 1: Drive file picker
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // -1 is Activity.RESULT_OK. Any other result code, such as a cancelled sign-in,
                // goes to handleSignInFailure.
                if (resultCode == -1) {
                    Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(data);
                    if (!signInTask.isSuccessful()) {
                        handleSignInFailure();
                        return;
                    } else {
                        GoogleSignInAccount result = signInTask.getResult();
                        // Dismisses the dialog the interactive task showed in onPreExecute before
                        // building the Drive clients.
                        dismissLoadingDialog();
                        initDriveClients(result);
                        return;
                    }
                }
                handleSignInFailure();
                return;
            case 1:
                if (resultCode == -1) {
                    // The picker returns the chosen id under the "response_drive_id" extra.
                    this.openFileTask.setResult((DriveId) data.getParcelableExtra("response_drive_id"));
                    break;
                } else if (!this.openFileTask.getTask().isComplete()) {
                    this.openFileTask.setException(new RuntimeException("Unable to open file"));
                    break;
                }
                break;
        }
    }

    /**
     * Clears the flag before signing in so a later restart does not repeat the check.
     */
    protected void onRestart() {
        super.onRestart();
        if (needSignInOnRestart) {
            needSignInOnRestart = false;
            signInIfNeeded();
        }
    }

    protected void markSignedOut() {
        this.signedIn = false;
    }

    /**
     * Starts the picker inside the given folder. The returned task completes with the picked
     * DriveId.
     */
    protected Task openFilePickerAt(DriveId driveId) {
        return pickDriveFile(new OpenFileActivityOptions.Builder().setActivityStartFolder(driveId).build());
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. The input stream is closed in finally even
     * when a read throws, and the IOException reaches the caller.
     */
    protected byte[] readFileBytes(File file) throws IOException {
        InputStream fileInputStream = new FileInputStream(file);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes runs checkAndDownload with
     * finishOnCancel as its finish flag. No finishes the activity only when finishOnCancel is set.
     */
    protected void showDownloadPrompt(Context context, final DriveId driveId, final boolean finishOnCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to download?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                downloadDriveFile(CloudBaseActivity.this, driveId.asDriveFile(), finishOnCancel);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                if (finishOnCancel) {
                    CloudBaseActivity.this.finish();
                }
            }
        });
        final Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    // Looks up the backup folder in the Drive root and opens the file picker there.
    protected void findBackupFolder(final boolean finishOnFailure) {
        // Without sign-in the Drive clients may not exist, so the lookup is refused with an alert.
        if (isSignedIn()) {
            showLoadingDialog();
            // Chains the root lookup into a child query so one success listener receives the
            // folder list. A failure in either step reaches the single failure listener.
            getDriveResourceClient().getRootFolder().continueWithTask(new Continuation<DriveFolder, Task<MetadataBuffer>>() {
                public Task<MetadataBuffer> then(Task<DriveFolder> task) {
                    // Matches only folders that sit directly under the root and are not trashed.
                    Query query = new Query.Builder().addFilter(Filters.and(Filters.eq(SearchableField.MIME_TYPE, "application/vnd.google-apps.folder"), Filters.eq(SearchableField.TRASHED, Boolean.FALSE))).build();
                    return getDriveResourceClient().queryChildren(task.getResult(), query);
                }
            }).addOnSuccessListener(this, new OnSuccessListener<MetadataBuffer>() {
                public void onSuccess(MetadataBuffer metadataBuffer) {
                    dismissLoadingDialog();
                    // The first folder with this exact title wins, and the method returns right
                    // after opening the picker, so later matches are ignored.
                    Iterator it = metadataBuffer.iterator();
                    while (it.hasNext()) {
                        Metadata metadata = (Metadata) it.next();
                        if (metadata.getTitle().equals("Auto Call Recorder Files") && metadata.isFolder()) {
                            openFilePickerAt(metadata.getDriveId()).addOnCompleteListener(CloudBaseActivity.this, new OnCompleteListener<DriveId>() {
                                public void onComplete(Task<DriveId> task) {
                                    // A cancelled picker or a missing id ends the flow, finishing
                                    // the activity when finishOnFailure is set.
                                    if (!task.isSuccessful() || task.getResult() == null) {
                                        if (finishOnFailure) {
                                            finish();
                                        }
                                        return;
                                    }
                                    DriveId result = task.getResult();
                                    CloudBaseActivity cloudBaseActivity = CloudBaseActivity.this;
                                    cloudBaseActivity.showDownloadPrompt(cloudBaseActivity, result, finishOnFailure);
                                }
                            }).addOnSuccessListener(CloudBaseActivity.this, new OnSuccessListener<DriveId>() {
                                public void onSuccess(DriveId driveId) {
                                }
                            });
                            return;
                        }
                    }
                    // Reached when no root folder has that title. This path shows an alert only
                    // and leaves the activity open.
                    showAlert("No backup file found");
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                public void onFailure(Exception e) {
                    dismissLoadingDialog();
                    e.printStackTrace();
                    showAlert(e.getMessage());
                    if (finishOnFailure) {
                        finish();
                    }
                }
            });
            return;
        }
        showAlert(getString(R.string.sign_in_first));
    }
}
