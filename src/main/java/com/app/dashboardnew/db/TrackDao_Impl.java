/*
 * Room implementation of TrackDao that runs each call as blocking work on a connection of the
 * database passed in. Inserts go through one shared EntityInsertAdapter that binds the five entity
 * fields into an INSERT OR REPLACE. Queries prepare their SQL, find column indexes by name, step
 * through the rows copying each column into a new TrackHistoryFilter, and close the statement in
 * finally. Writes run in a transaction and reads run read-only. Every call blocks its thread, and
 * TrackHelper calls them from AsyncTask background work.
 */
package com.app.dashboardnew.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDao_Impl implements TrackDao {
  // The database whose connections all four DAO methods borrow through DBUtil.performBlocking.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertAdapter<TrackHistoryFilter> __insertAdapterOfTrackHistoryFilter;

  public TrackDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTrackHistoryFilter = new EntityInsertAdapter<TrackHistoryFilter>() {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
        // For example, a new filter with id 0 gets a fresh id, while one with id 5 replaces row 5
        // because of OR REPLACE.
        return "INSERT OR REPLACE INTO `tb_track_history` (`id`,`contactNumber`,`contactName`,`created_date`,`created_Time`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final TrackHistoryFilter entity) {
        // The id is always bound as a long; the nullif in the SQL handles the 0 case.
        statement.bindLong(1, entity.getId());
        // Each string field binds SQL NULL when the Java value is null, matching the nullable TEXT
        // columns.
        if (entity.getContactNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getContactNumber());
        }
        if (entity.getContactName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getContactName());
        }
        if (entity.getCreatedDate() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCreatedDate());
        }
        if (entity.getCreatedTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCreatedTime());
        }
      }
    };
  }

  @Override
  public void insert(final TrackHistoryFilter chatHistory) {
    // Arguments false, true: a write that runs inside a transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfTrackHistoryFilter.insert(_connection, chatHistory);
      return null;
    });
  }

  @Override
  public List<TrackHistoryFilter> getAll() {
    final String _sql = "Select * from tb_track_history";
    // Arguments true, false: a read-only call without a transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Indexes are looked up by name, so column order in the table does not matter; a missing
        // column throws instead of reading the wrong slot.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContactNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactNumber");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactName");
        final int _columnIndexOfCreatedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_date");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_Time");
        final List<TrackHistoryFilter> _result = new ArrayList<TrackHistoryFilter>();
        // step() returns false after the last row, so an empty table yields an empty list, never
        // null.
        while (_stmt.step()) {
          final TrackHistoryFilter _item;
          _item = new TrackHistoryFilter();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpContactNumber;
          // The isNull check keeps SQL NULL as a Java null instead of reading it as text.
          if (_stmt.isNull(_columnIndexOfContactNumber)) {
            _tmpContactNumber = null;
          } else {
            _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber);
          }
          _item.setContactNumber(_tmpContactNumber);
          final String _tmpContactName;
          if (_stmt.isNull(_columnIndexOfContactName)) {
            _tmpContactName = null;
          } else {
            _tmpContactName = _stmt.getText(_columnIndexOfContactName);
          }
          _item.setContactName(_tmpContactName);
          final String _tmpCreatedDate;
          if (_stmt.isNull(_columnIndexOfCreatedDate)) {
            _tmpCreatedDate = null;
          } else {
            _tmpCreatedDate = _stmt.getText(_columnIndexOfCreatedDate);
          }
          _item.setCreatedDate(_tmpCreatedDate);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when row mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<TrackHistoryFilter> findByContactNumber(final String number) {
    final String _sql = "select * from tb_track_history where contactNumber = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null number binds NULL, and "contactNumber = NULL" is never true in SQL, so the result
        // is then an empty list even if rows with a NULL number exist.
        if (number == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, number);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfContactNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactNumber");
        final int _columnIndexOfContactName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contactName");
        final int _columnIndexOfCreatedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_date");
        final int _columnIndexOfCreatedTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_Time");
        final List<TrackHistoryFilter> _result = new ArrayList<TrackHistoryFilter>();
        while (_stmt.step()) {
          final TrackHistoryFilter _item;
          _item = new TrackHistoryFilter();
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          final String _tmpContactNumber;
          if (_stmt.isNull(_columnIndexOfContactNumber)) {
            _tmpContactNumber = null;
          } else {
            _tmpContactNumber = _stmt.getText(_columnIndexOfContactNumber);
          }
          _item.setContactNumber(_tmpContactNumber);
          final String _tmpContactName;
          if (_stmt.isNull(_columnIndexOfContactName)) {
            _tmpContactName = null;
          } else {
            _tmpContactName = _stmt.getText(_columnIndexOfContactName);
          }
          _item.setContactName(_tmpContactName);
          final String _tmpCreatedDate;
          if (_stmt.isNull(_columnIndexOfCreatedDate)) {
            _tmpCreatedDate = null;
          } else {
            _tmpCreatedDate = _stmt.getText(_columnIndexOfCreatedDate);
          }
          _item.setCreatedDate(_tmpCreatedDate);
          final String _tmpCreatedTime;
          if (_stmt.isNull(_columnIndexOfCreatedTime)) {
            _tmpCreatedTime = null;
          } else {
            _tmpCreatedTime = _stmt.getText(_columnIndexOfCreatedTime);
          }
          _item.setCreatedTime(_tmpCreatedTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteById(final long id) {
    final String _sql = "delete from tb_track_history where id = ?";
    // A write in a transaction, like insert.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // One step runs the DELETE; an id with no row changes nothing and does not throw.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getConverters() {
    // Read by NumberTrackDatabase_Impl.getRequiredTypeConverters; an empty list means TrackDao
    // needs no converters.
    return Collections.emptyList();
  }
}
