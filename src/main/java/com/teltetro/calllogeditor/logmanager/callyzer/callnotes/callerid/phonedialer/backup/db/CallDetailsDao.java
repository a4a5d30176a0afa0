/*
 * An empty Room DAO interface for call detail backups.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

import androidx.room.Dao;

@Dao
public interface CallDetailsDao {
}
