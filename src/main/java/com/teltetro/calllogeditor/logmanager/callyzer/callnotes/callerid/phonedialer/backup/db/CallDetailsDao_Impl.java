/*
 * Holds a Room insert adapter that writes one CallDetailsBackup as a row of seven columns, binding
 * each text field as SQL NULL when it is null.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup.db;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class CallDetailsDao_Impl implements CallDetailsDao {

  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }

  /**
   * Inserts one CallDetailsBackup row.
   */
  static class InsertAdapter extends EntityInsertAdapter<CallDetailsBackup> {
    @Override
    protected String createQuery() {
      // OR ABORT makes a constraint conflict fail the statement, and nullif turns an id of 0 into
      // NULL so the database can assign a key, while any other id is stored as given.
      return "INSERT OR ABORT INTO `CallDetailsBackup` (`id`,`uniqueId`,`Name`,`Number`,`callType`,`callDuration`,`callDayTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
    }

    @Override
    protected void bind(final SQLiteStatement statement,
                        final CallDetailsBackup entity) {
      // Placeholders follow the column order of createQuery: 1 id, 2 uniqueId, 3 Name, 4 Number, 5
      // callType, 6 callDuration, 7 callDayTime.
      statement.bindLong(1, entity.getId());
      if (entity.getUniqueId() == null) {
        statement.bindNull(2);
      } else {
        statement.bindText(2, entity.getUniqueId());
      }
      if (entity.getName() == null) {
        statement.bindNull(3);
      } else {
        statement.bindText(3, entity.getName());
      }
      if (entity.getNumber() == null) {
        statement.bindNull(4);
      } else {
        statement.bindText(4, entity.getNumber());
      }
      if (entity.getCallType() == null) {
        statement.bindNull(5);
      } else {
        statement.bindText(5, entity.getCallType());
      }
      if (entity.getCallDuration() == null) {
        statement.bindNull(6);
      } else {
        statement.bindText(6, entity.getCallDuration());
      }
      if (entity.getCallDayTime() == null) {
        statement.bindNull(7);
      } else {
        statement.bindText(7, entity.getCallDayTime());
      }
    }
  }
}
