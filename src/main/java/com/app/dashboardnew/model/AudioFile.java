/*
 * Serializable holder for one audio recording's path, name, size, duration, last-modified time and
 * Drive metadata, filled through setters and read by views such as the FileInfo dialog.
 */
package com.app.dashboardnew.model;

import com.app.dashboardnew.interfaces.AudioDataModel;

import java.io.Serializable;

public class AudioFile extends AudioDataModel implements Serializable {

    /**
     * Size in bytes.
     */
    private int fileSize;


    private long duration;
    /**
     * Google Drive API metadata object, kept alongside the local file fields.
     */
    private com.google.android.gms.drive.Metadata metadata;
    /**
     * FileInfo passes this to a Date, so it is read as epoch milliseconds.
     */
    private long lastModified;

    private String filePath;
    private String fileName;
    public int getFileSize() {
        return fileSize;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getDuration() {
        return duration;
    }

    public com.google.android.gms.drive.Metadata getMetadata() {
        return metadata;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Takes a long but stores an int, so the value is narrowed by the cast; sizes above the int
     * range do not keep their value.
     */
    public void setFileSize(long fileSize) {
        this.fileSize = (int) fileSize;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMetadata(com.google.android.gms.drive.Metadata metadata) {
        this.metadata = metadata;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
