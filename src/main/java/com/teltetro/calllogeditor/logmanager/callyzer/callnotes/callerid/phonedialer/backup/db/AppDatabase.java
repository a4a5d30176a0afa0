/*
 * Declares a Room database at schema version 1 whose single entity is CallDetailsBackup, with
 * schema export turned off.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(
        entities = { CallDetailsBackup.class},
        version = 1,
        exportSchema = false
)
public abstract class AppDatabase extends RoomDatabase {
}
