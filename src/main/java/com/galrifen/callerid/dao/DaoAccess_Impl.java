/*
 * Stores and reads BlockContact rows in one SQLite table through Room. Writes go through two
 * adapters built once in the constructor: an INSERT OR REPLACE adapter for insertContact and a
 * delete-by-id adapter used by storeContact, each run as a blocking write on the shared
 * RoomDatabase. Reads either return a list once on the calling thread, or wrap the query in
 * LiveData from the database's invalidation tracker, which reruns it after writes to BlockContact.
 * Fixed queries build each BlockContact from name, photoUri and number and then set its id, while
 * the raw-query path maps columns by name and tolerates absent ones.
 */
package com.galrifen.callerid.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.galrifen.callerid.models.BlockContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DaoAccess_Impl implements DaoAccess {
  // Shared by every query and write; the adapters and the LiveData queries all run against this
  // database's connections.
  private final RoomDatabase roomDatabase;

  // Reused by insertContact. Because BlockContact has a unique index on number, INSERT OR REPLACE
  // makes a contact whose number already exists replace that row. Example: row id 5 holds number
  // 555; inserting a contact with number 555 and id 0 deletes row 5 and adds a row with a fresh
  // id.
  private final EntityInsertAdapter<BlockContact> insertAdapter;

  // Used only by storeContact, and it runs the DELETE from its createQuery keyed on blockId alone,
  // so the other fields of the passed contact play no part.
  private final EntityDeleteOrUpdateAdapter<BlockContact> deleteOrUpdateAdapter;

  // Only stores the database and builds the adapters; no SQL runs until a DAO method is called.
  public DaoAccess_Impl(@NonNull final RoomDatabase roomDatabase) {
    this.roomDatabase = roomDatabase;
    // Binds the four columns in the order of the INSERT column list; changing one without the other
    // puts values in the wrong columns.
    this.insertAdapter = new EntityInsertAdapter<BlockContact>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @Nullable final BlockContact entity) {
        // Each text field that is null is bound as SQL NULL instead of being passed to bindText;
        // placeholders 1 to 3 follow the column order name, photoUri, number.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getPhotoUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPhotoUri());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNumber());
        }
        // Written last, as the fourth placeholder, so that nullif turns id 0 into NULL and SQLite
        // assigns a new id.
        statement.bindLong(4, entity.getBlockId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // an id of 0 becomes NULL so that SQLite assigns a new one
        return "INSERT OR REPLACE INTO `BlockContact` (`name`,`photoUri`,`number`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }
    };
    this.deleteOrUpdateAdapter = new EntityDeleteOrUpdateAdapter<BlockContact>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @Nullable final BlockContact entity) {
        // Only the id is bound, matching the single placeholder; a contact still at id 0 matches
        // no row inserted through this class, because the insert turns 0 into a new id.
        statement.bindLong(1, entity.getBlockId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `BlockContact` WHERE `id` = ?";
      }
    };
  }

  // Maps the current row of a raw query whose column set the caller controls. getColumnIndex
  // returns -1 for a column the query did not select; such a text field becomes null, and a
  // missing id leaves setBlockId uncalled, so the id keeps whatever the constructor set. Example:
  // SELECT number FROM BlockContact yields contacts with only number filled.
  private BlockContact __entityCursorConverter_comGalrifenCalleridModelsBlockContact(
      @NonNull final SQLiteStatement statement) {
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndex(statement, "name");
    final int _columnIndexOfPhotoUri = SQLiteStatementUtil.getColumnIndex(statement, "photoUri");
    final int _columnIndexOfNumber = SQLiteStatementUtil.getColumnIndex(statement, "number");
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndex(statement, "id");
    final String _tmpName;
    if (_columnIndexOfName == -1 || statement.isNull(_columnIndexOfName)) {
      _tmpName = null;
    } else {
      _tmpName = statement.getText(_columnIndexOfName);
    }
    final String _tmpPhotoUri;
    if (_columnIndexOfPhotoUri == -1 || statement.isNull(_columnIndexOfPhotoUri)) {
      _tmpPhotoUri = null;
    } else {
      _tmpPhotoUri = statement.getText(_columnIndexOfPhotoUri);
    }
    final String _tmpNumber;
    if (_columnIndexOfNumber == -1 || statement.isNull(_columnIndexOfNumber)) {
      _tmpNumber = null;
    } else {
      _tmpNumber = statement.getText(_columnIndexOfNumber);
    }
    final BlockContact _entity = new BlockContact(_tmpName,_tmpPhotoUri,_tmpNumber);
    if (_columnIndexOfId != -1) {
      final int _tmpId;
      _tmpId = (int) (statement.getLong(_columnIndexOfId));
      _entity.setBlockId(_tmpId);
    }
    return _entity;
  }

  // No type converters are declared for this DAO; the database class registers this empty list
  // under DaoAccess.
  public static List<Class<?>> getTypeConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertContact(final BlockContact blockContact) {
    // Fails with NullPointerException before any connection is taken.
    if (blockContact == null) throw new NullPointerException();
    // false, true selects a writable connection inside a transaction; the lambda returns null
    // because no insert result is passed back.
    DBUtil.performBlocking(this.roomDatabase, false, true, (_connection) -> {
      DaoAccess_Impl.this.insertAdapter.insert(_connection, blockContact);
      return null;
    });
  }

  @Override
  public void storeContact(final BlockContact blockContact) {
    if (blockContact == null) throw new NullPointerException();
    DBUtil.performBlocking(this.roomDatabase, false, true, (_connection) -> {
      // Runs the delete for the contact's id in a write transaction; if no row has that id nothing
      // changes and no error is raised.
      DaoAccess_Impl.this.deleteOrUpdateAdapter.handle(_connection, blockContact);
      return null;
    });
  }

  @Override
  public LiveData<List<BlockContact>> observeContactsByPhoneNumber(final String number) {
    // Equality on number can use the unique index, so at most one row matches, but the result is
    // still a list.
    final String _sql = "SELECT * FROM BlockContact WHERE number = ?";
    // The query does not run here: the LiveData runs it when observed and again whenever the
    // tracker reports a change to BlockContact, then delivers a fresh list. The false argument
    // means the query is not wrapped in a transaction.
    return this.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"BlockContact"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null number is bound as NULL, and number = NULL is never true in SQL, so a null
        // argument yields an empty list rather than rows without a number.
        if (number == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, number);
        }
        // SELECT * must return all four columns; getColumnIndexOrThrow fails the query instead of
        // producing partly filled contacts.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPhotoUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUri");
        final int _columnIndexOfNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "number");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<BlockContact> _result = new ArrayList<BlockContact>();
        // step() advances one row per call and returns false after the last, so with no match the
        // empty list is returned.
        while (_stmt.step()) {
          final BlockContact _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpPhotoUri;
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null;
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri);
          }
          final String _tmpNumber;
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber);
          }
          _item = new BlockContact(_tmpName,_tmpPhotoUri,_tmpNumber);
          final int _tmpId;
          // The id is read as a long and narrowed to int for setBlockId.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setBlockId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when reading a row throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<BlockContact> findContactsByExactNumber(final String number) {
    final String _sql = "SELECT * FROM BlockContact WHERE number = ?";
    // true, false takes a read-only connection without a transaction and blocks the caller until
    // the list is built; the SQL is the same as in observeContactsByPhoneNumber.
    return DBUtil.performBlocking(this.roomDatabase, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Same null handling as the LiveData variant: a null number returns an empty list.
        if (number == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, number);
        }
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPhotoUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUri");
        final int _columnIndexOfNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "number");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<BlockContact> _result = new ArrayList<BlockContact>();
        while (_stmt.step()) {
          final BlockContact _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpPhotoUri;
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null;
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri);
          }
          final String _tmpNumber;
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber);
          }
          _item = new BlockContact(_tmpName,_tmpPhotoUri,_tmpNumber);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setBlockId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LiveData<List<BlockContact>> observeAllContacts() {
    // There is no ORDER BY, so list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM BlockContact";
    return this.roomDatabase.getInvalidationTracker().createLiveData(new String[]{"BlockContact"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPhotoUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "photoUri");
        final int _columnIndexOfNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "number");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<BlockContact> _result = new ArrayList<BlockContact>();
        while (_stmt.step()) {
          final BlockContact _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpPhotoUri;
          if (_stmt.isNull(_columnIndexOfPhotoUri)) {
            _tmpPhotoUri = null;
          } else {
            _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri);
          }
          final String _tmpNumber;
          if (_stmt.isNull(_columnIndexOfNumber)) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _stmt.getText(_columnIndexOfNumber);
          }
          _item = new BlockContact(_tmpName,_tmpPhotoUri,_tmpNumber);
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          _item.setBlockId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<BlockContact> findContactsByQuery(final SupportSQLiteQuery supportSQLiteQuery) {
    // The SQL text and its bind arguments are copied out of the caller's query before a connection
    // is taken; the binding function later applies those arguments to the prepared statement.
    final RoomRawQuery requestedQuery = RoomSQLiteQuery.copyFrom(supportSQLiteQuery).toRoomRawQuery();
    final String _sql = requestedQuery.getSql();
    return DBUtil.performBlocking(this.roomDatabase, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        requestedQuery.getBindingFunction().invoke(_stmt);
        final List<BlockContact> _result = new ArrayList<BlockContact>();
        while (_stmt.step()) {
          final BlockContact _item;
          // Uses the tolerant converter because a raw query may select any subset of the columns.
          _item = __entityCursorConverter_comGalrifenCalleridModelsBlockContact(_stmt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }
}
