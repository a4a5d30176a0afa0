/*
 * Implements DaoAccess against Room for the SleepingApps table. Each write runs one prepared
 * statement from its own adapter inside a transaction, which commits only if the statement
 * finishes. The three read paths share one row mapping that turns each cursor row into a
 * SleepingApps and sets its id afterward. The blocking reads close their cursor and release their
 * pooled query when done. observeSleepingApps instead hands its query to Room's invalidation
 * tracker, which reruns it whenever the table changes while the LiveData is observed.
 */
package com.galrifen.callerid.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DaoAccess_Impl implements DaoAccess {
  /**
   * The single database handle shared by every adapter and query here; all transactions and
   * cursors go through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SleepingApps> __insertionAdapterOfSleepingApps;

  private final EntityDeletionOrUpdateAdapter<SleepingApps> __deletionAdapterOfSleepingApps;

  private final EntityDeletionOrUpdateAdapter<SleepingApps> __updateAdapterOfSleepingApps;

  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSleepingApps = new EntityInsertionAdapter<SleepingApps>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–8 follow the bind order below. OR REPLACE overwrites an existing row on a
        // key conflict instead of failing. nullif(?, 0) turns an id of 0 into NULL: with appId 0
        // the row goes in with a NULL id, which lets SQLite pick one if id is an auto-assigned
        // key, while appId 5 replaces the row whose id is 5.
        return "INSERT OR REPLACE INTO `SleepingApps` (`pkgName`,`appName`,`versionCode`,`apkLength`,`installDate`,`iconPath`,`isSleeping`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepingApps value) {
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersionCode());
        }
        if (value.getApkLength() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApkLength());
        }
        if (value.getInstallDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInstallDate());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconPath());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0; observeSleepingApps filters
        // on exactly that 1.
        _tmp = value.isSleeping() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getAppId());
      }
    };
    this.__deletionAdapterOfSleepingApps = new EntityDeletionOrUpdateAdapter<SleepingApps>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; the entity's other fields are ignored, and an id that
        // matches no row deletes nothing, without error.
        return "DELETE FROM `SleepingApps` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepingApps value) {
        stmt.bindLong(1, value.getAppId());
      }
    };
    this.__updateAdapterOfSleepingApps = new EntityDeletionOrUpdateAdapter<SleepingApps>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement and throw, which leaves the
        // transaction in updateApp uncommitted. id is both set and matched, so binds 8 and 9 carry
        // the same value and the id never changes.
        return "UPDATE OR ABORT `SleepingApps` SET `pkgName` = ?,`appName` = ?,`versionCode` = ?,`apkLength` = ?,`installDate` = ?,`iconPath` = ?,`isSleeping` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SleepingApps value) {
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAppName());
        }
        if (value.getVersionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVersionCode());
        }
        if (value.getApkLength() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getApkLength());
        }
        if (value.getInstallDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInstallDate());
        }
        if (value.getIconPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIconPath());
        }
        final int _tmp;
        _tmp = value.isSleeping() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.getAppId());
        // Same id as bind 8, used in the WHERE clause; an id with no matching row updates nothing.
        stmt.bindLong(9, value.getAppId());
      }
    };
  }

  @Override
  public void updateApp(SleepingApps sleeping) {
    // Room's precondition check for blocking access; the blocking reads repeat it, but the
    // LiveData query does not, since it runs on Room's own executor.
    __db.assertNotSuspendingTransaction();
    // These steps must stay in this order: mark success only after the statement has run, and end
    // in finally. An exception from handle then rolls the change back instead of committing it.
    __db.beginTransaction();
    try {
      // handle returns the count of changed rows, which is dropped, so callers cannot tell an
      // update of a missing id from a real one.
      __updateAdapterOfSleepingApps.handle(sleeping);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertApp(SleepingApps apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id that the insert produces is neither returned nor written back into apps, so the
      // entity keeps whatever appId it had.
      __insertionAdapterOfSleepingApps.insert(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApp(SleepingApps apps) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as updateApp; the count of deleted rows is discarded.
      __deletionAdapterOfSleepingApps.handle(apps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SleepingApps> findByPackageName(String s) {
    final String _sql = "SELECT * FROM SleepingApps WHERE pkgName = ?";
    // A pooled query sized for one argument; it must be released after use, which the finally
    // block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and pkgName = NULL is never true in SQL, so null yields an empty
    // list rather than the rows with no package name.
    if (s == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, s);
    }
    __db.assertNotSuspendingTransaction();
    // Reads straight from the database cursor with no cancellation signal; the cursor is closed in
    // finally even if the mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfApkLength = CursorUtil.getColumnIndexOrThrow(_cursor, "apkLength");
      final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfIsSleeping = CursorUtil.getColumnIndexOrThrow(_cursor, "isSleeping");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Presized to the row count; with no matching rows the loop never runs, and an empty list,
      // not null, is returned.
      final List<SleepingApps> _result = new ArrayList<SleepingApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepingApps _item;
        final String _tmpPackageName;
        // SQL NULL columns become null fields, mirroring how the write adapters store null
        // strings.
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        final String _tmpApkLength;
        if (_cursor.isNull(_cursorIndexOfApkLength)) {
          _tmpApkLength = null;
        } else {
          _tmpApkLength = _cursor.getString(_cursorIndexOfApkLength);
        }
        final String _tmpInstallDate;
        if (_cursor.isNull(_cursorIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _cursor.getString(_cursorIndexOfInstallDate);
        }
        final String _tmpIconPath;
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        final boolean _tmpIsSleeping;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSleeping);
        // Any nonzero stored value reads as sleeping, not only 1.
        _tmpIsSleeping = _tmp != 0;
        // The constructor takes no id, so it is set from the id column right after.
        _item = new SleepingApps(_tmpPackageName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
        final int _tmpAppId;
        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released; both happen whether the mapping
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<SleepingApps>> observeSleepingApps() {
    // Only rows whose flag was written as 1 are emitted; rows with isSleeping 0 are left out.
    final String _sql = "SELECT * FROM SleepingApps WHERE isSleeping = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable whenever a write invalidates the SleepingApps table while the
    // LiveData has active observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"SleepingApps"}, false, new Callable<List<SleepingApps>>() {
      @Override
      public List<SleepingApps> call() throws Exception {
        // Runs on each refresh and reuses the same statement, so only the cursor is closed per
        // run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
          final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
          final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
          final int _cursorIndexOfApkLength = CursorUtil.getColumnIndexOrThrow(_cursor, "apkLength");
          final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installDate");
          final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
          final int _cursorIndexOfIsSleeping = CursorUtil.getColumnIndexOrThrow(_cursor, "isSleeping");
          final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<SleepingApps> _result = new ArrayList<SleepingApps>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SleepingApps _item;
            final String _tmpPackageName;
            if (_cursor.isNull(_cursorIndexOfPackageName)) {
              _tmpPackageName = null;
            } else {
              _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
            }
            final String _tmpAppName;
            if (_cursor.isNull(_cursorIndexOfAppName)) {
              _tmpAppName = null;
            } else {
              _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
            }
            final String _tmpVersionCode;
            if (_cursor.isNull(_cursorIndexOfVersionCode)) {
              _tmpVersionCode = null;
            } else {
              _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
            }
            final String _tmpApkLength;
            if (_cursor.isNull(_cursorIndexOfApkLength)) {
              _tmpApkLength = null;
            } else {
              _tmpApkLength = _cursor.getString(_cursorIndexOfApkLength);
            }
            final String _tmpInstallDate;
            if (_cursor.isNull(_cursorIndexOfInstallDate)) {
              _tmpInstallDate = null;
            } else {
              _tmpInstallDate = _cursor.getString(_cursorIndexOfInstallDate);
            }
            final String _tmpIconPath;
            if (_cursor.isNull(_cursorIndexOfIconPath)) {
              _tmpIconPath = null;
            } else {
              _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
            }
            final boolean _tmpIsSleeping;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSleeping);
            _tmpIsSleeping = _tmp != 0;
            _item = new SleepingApps(_tmpPackageName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
            final int _tmpAppId;
            _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
            _item.setAppId(_tmpAppId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every rerun needs the statement, so no single run can free it; releasing the pooled
        // query is instead tied to garbage collection of this callable.
        _statement.release();
      }
    });
  }

  @Override
  public List<SleepingApps> getAllApps() {
    // Unlike observeSleepingApps, this returns every row, sleeping or not, with the same mapping
    // and cleanup as findByPackageName.
    final String _sql = "SELECT * FROM SleepingApps";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pkgName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "versionCode");
      final int _cursorIndexOfApkLength = CursorUtil.getColumnIndexOrThrow(_cursor, "apkLength");
      final int _cursorIndexOfInstallDate = CursorUtil.getColumnIndexOrThrow(_cursor, "installDate");
      final int _cursorIndexOfIconPath = CursorUtil.getColumnIndexOrThrow(_cursor, "iconPath");
      final int _cursorIndexOfIsSleeping = CursorUtil.getColumnIndexOrThrow(_cursor, "isSleeping");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<SleepingApps> _result = new ArrayList<SleepingApps>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SleepingApps _item;
        final String _tmpPackageName;
        if (_cursor.isNull(_cursorIndexOfPackageName)) {
          _tmpPackageName = null;
        } else {
          _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        }
        final String _tmpAppName;
        if (_cursor.isNull(_cursorIndexOfAppName)) {
          _tmpAppName = null;
        } else {
          _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        }
        final String _tmpVersionCode;
        if (_cursor.isNull(_cursorIndexOfVersionCode)) {
          _tmpVersionCode = null;
        } else {
          _tmpVersionCode = _cursor.getString(_cursorIndexOfVersionCode);
        }
        final String _tmpApkLength;
        if (_cursor.isNull(_cursorIndexOfApkLength)) {
          _tmpApkLength = null;
        } else {
          _tmpApkLength = _cursor.getString(_cursorIndexOfApkLength);
        }
        final String _tmpInstallDate;
        if (_cursor.isNull(_cursorIndexOfInstallDate)) {
          _tmpInstallDate = null;
        } else {
          _tmpInstallDate = _cursor.getString(_cursorIndexOfInstallDate);
        }
        final String _tmpIconPath;
        if (_cursor.isNull(_cursorIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _cursor.getString(_cursorIndexOfIconPath);
        }
        final boolean _tmpIsSleeping;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSleeping);
        _tmpIsSleeping = _tmp != 0;
        _item = new SleepingApps(_tmpPackageName,_tmpAppName,_tmpVersionCode,_tmpApkLength,_tmpInstallDate,_tmpIconPath,_tmpIsSleeping);
        final int _tmpAppId;
        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        _item.setAppId(_tmpAppId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps directly to a String, boolean or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
