/*
 * Callback for clicks on a recording, plus a getter and setter for a WeakReference to a holder.
 */
package com.app.autocallrecorder.interfaces;

import com.app.autocallrecorder.models.CallRecordInfo;

import java.lang.ref.WeakReference;

public interface ViewHolderListener {
    void onRecordClicked(CallRecordInfo callRecordInfo);
    WeakReference getHolderReference();
    void setHolderReference(WeakReference weakReference);
}
