/*
 * Room entity for one row of tb_track_history: a generated id, a contact number and name, and a
 * date and time kept as plain strings. TrackDao_Impl uses the getters to bind the five columns on
 * insert and the setters to fill a new instance for each row it reads.
 */
package com.app.dashboardnew.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_track_history", indices = {@Index(value = "id", unique = true)})
public class TrackHistoryFilter {

    // A new instance has id 0, which the insert SQL turns into NULL so SQLite assigns the id; a
    // non-zero id makes the insert replace that row.
    @PrimaryKey(autoGenerate = true)
    private long id;

    // Matched exactly by findByContactNumber, and TrackHelper uses that match to skip numbers that
    // are already stored.
    private String contactNumber;

    private String contactName;

    // The column names differ from the field names, and the SQL in TrackDao_Impl uses created_date
    // and created_Time.
    @ColumnInfo(name = "created_date")
    private String createdDate;

    @ColumnInfo(name = "created_Time")
    private String createdTime;

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public long getId() {
        return id;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(long id) {
        this.id = id;
    }
}
