package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A backed-up call in the backup database: the call-log row id, name, number, type, duration and
 * day and time, all as text. id is the table's own key; 0 lets SQLite assign it.
 */
@Entity
public class CallDetailsBackup {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Holds the call-log row id; it is separate from id, the table's own key.
     */
    private String uniqueId;
    /**
     * These set the column names in the table, so renaming one changes the schema.
     */
    @ColumnInfo(name = "Name")
    private String name;
    @ColumnInfo(name = "Number")
    private String number;
    private String callType;
    private String callDuration;
    private String callDayTime;

    public int getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCallType() {
        return callType;
    }

    public String getCallDuration() {
        return callDuration;
    }

    public String getCallDayTime() {
        return callDayTime;
    }
}
