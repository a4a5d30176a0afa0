/*
 * Loads one row's record details off the main thread and reports them to the row in two steps.
 * doInBackground has FetchData fill the text fields and drawable, then publishes that result so
 * the row can show it at once. It then looks up the contact photo. onPostExecute reports again
 * only if a photo was found.
 */
package com.app.autocallrecorder.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.app.autocallrecorder.interfaces.ViewHolderListener;
import com.app.autocallrecorder.models.CallRecordInfo;

import java.io.File;
import java.lang.ref.WeakReference;

public class RecordDataLoader extends AsyncTask<CallRecordInfo, CallRecordInfo, CallRecordInfo> {
    /**
     * FetchData.shouldStartLoad compares this by reference to tell whether this task already
     * serves a row's file.
     */
    private final File file;
    private FetchData fetchData;
    /**
     * Held weakly, so a pending task does not keep the row's listener alive; once it is collected,
     * the callbacks are dropped.
     */
    private final WeakReference listenerRef;

    public RecordDataLoader(ViewHolderListener listener, FetchData info, File file) {
        this.listenerRef = new WeakReference(listener);
        this.fetchData = info;
        this.file = file;
    }

    private void notifyListener(CallRecordInfo loadInfo) {
        if (loadInfo != null) {
            ViewHolderListener listener = (ViewHolderListener) listenerRef.get();
            if (listener != null) {
                listener.onRecordClicked(loadInfo);
            }
        }
    }

    @Override
    protected CallRecordInfo doInBackground(CallRecordInfo... fLoadInfo) {
        CallRecordInfo loadInfo = fLoadInfo[0];
        loadInfo = fetchData.fillRecordInfo(loadInfo);
        // After cancel(true), progress is no longer delivered and onCancelled runs in place of
        // onPostExecute, so a replaced task stops updating the row.
        publishProgress(new CallRecordInfo[]{loadInfo});
        Bitmap bitmap = this.fetchData.getContactPicture(loadInfo.phoneNumber);
        loadInfo.bitmap = bitmap;
        return loadInfo;
    }

    public File getFile() {
        return this.file;
    }

    @Override
    protected void onPostExecute(CallRecordInfo loadListener) {
        if (loadListener.bitmap != null) {
            notifyListener(loadListener);
        }
    }

    @Override
    protected void onProgressUpdate(CallRecordInfo... values) {
        super.onProgressUpdate(values);
        notifyListener(values[0]);
    }
}
