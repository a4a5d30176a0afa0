package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

/**
 * One backup file in the backup list: its name, when it was written and where it is.
 */
public class FileBackUpList {
    private final String name;
    /**
     * Boxed: whatever the caller passes is kept as is; nothing checks it or the path.
     */
    private final Long date;
    private final String filePath;

    public FileBackUpList(String name, Long date, String filePath) {
        this.name = name;
        this.date = date;
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    /** The time the file was last written, in epoch milliseconds. */
    public Long getDate() {
        return date;
    }

    public String getFilePath() {
        return filePath;
    }
}
