/*
 * Holds one call recording, either a local file or a Drive entry, in public fields that callers
 * read and write directly. Equality and hashing follow the file, so two instances for the same
 * File match in sets and maps. Without a file, both fall back to AudioDataModel's behaviour.
 */
package com.app.autocallrecorder.models;

import android.graphics.Bitmap;

import com.amulyakhare.textdrawable.TextDrawable;
import com.app.dashboardnew.interfaces.AudioDataModel;
import com.google.android.gms.drive.Metadata;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

public class CallRecordInfo extends AudioDataModel implements Serializable {

    public File file;

    public String fileName;

    public String displayName;

    public String phoneNumber;
    public String contactName;
    public String filePath;
    public Date date;
    public boolean isIncoming;
    public String duration;
    public boolean isStarred;
    public boolean isDeleted;
    public boolean isSelected;

    public Metadata driveMetadata;
    /** Formatted size of a recording listed from Drive. */
    public String fileSize;

    /**
     * Transient, so Java serialization skips the cached bitmap and drawable, and both are null
     * after deserialization.
     */
    public transient Bitmap bitmap;

    public transient TextDrawable drawable;

    @Override
    public boolean equals(Object obj) {
        if (this.file == null) {
            return super.equals(obj);
        }
        return file.equals(((CallRecordInfo) obj).file);
    }

    @Override
    public int hashCode() {
        if (this.file == null) {
            return super.hashCode();
        }
        return file.hashCode();
    }

}
