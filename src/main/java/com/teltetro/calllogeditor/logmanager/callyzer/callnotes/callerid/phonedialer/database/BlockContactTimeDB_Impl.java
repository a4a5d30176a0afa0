/*
 * Implements BlockContactTimeDB for Room at schema version 1, with one table, BlockContactTime,
 * holding a text number, an integer time and an autoincrement id. Room runs createAllTables on a
 * new file and otherwise checks the existing table in onValidateSchema, and onOpen starts the
 * invalidation tracker on each connection. The DAO is created once, on first request, and then
 * shared. Unlike BlockContact, no index is declared, so several rows may carry the same number.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao.DaoAccessTime;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao.DaoAccessTime_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockContactTimeDB_Impl extends BlockContactTimeDB {
  // Null until the first getDaoAccessTime call; it is written under the lock and read without the
  // lock on later calls.
  private volatile DaoAccessTime _daoAccessTime;

  @Override
  public void clearAllTables() {
    // Deletes every row of BlockContactTime; the false flag matches a schema with no foreign keys.
    super.performClear(false, "BlockContactTime");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> viewTables = new HashMap<>(0);
    // Only BlockContactTime is watched; there are no shadow tables or views to map.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "BlockContactTime");
  }

  @Override
  public DaoAccessTime getDaoAccessTime() {
    // The check without the lock returns an existing DAO cheaply, and the check inside
    // synchronized makes sure only one DaoAccessTime_Impl is created when threads race.
    if (_daoAccessTime != null) {
      return _daoAccessTime;
    } else {
      synchronized(this) {
        if(_daoAccessTime == null) {
          _daoAccessTime = new DaoAccessTime_Impl(this);
        }
        return _daoAccessTime;
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are declared for this database.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Records the converter classes DaoAccessTime needs, as returned by
    // DaoAccessTime_Impl.emptyList().
    _typeConvertersMap.put(DaoAccessTime.class, DaoAccessTime_Impl.emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 1 is the schema version; the first hash string is the one createAllTables writes into
    // room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "b6acbe9a3561222724668959cfae122d", "220bcc31874f2cdaaf13ce1f33f131b1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // No UNIQUE index is created, so several rows may share a number; time is a required
        // integer, and SQLite assigns id when a row is inserted without one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BlockContactTime` (`number` TEXT NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity string under the fixed row id 42; OR REPLACE keeps a single row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6acbe9a3561222724668959cfae122d')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the data table; room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BlockContactTime`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Attaches the invalidation tracker on each open so that observers of BlockContactTime
        // learn of writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before migrations to remove FTS sync triggers; this schema has no FTS table.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The expected columns must mirror createAllTables: all three are NOT NULL, and id has
        // primary-key position 1.
        final Map<String, TableInfo.Column> _columnsBlockContactTime = new HashMap<String, TableInfo.Column>(3);
        _columnsBlockContactTime.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockContactTime.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockContactTime.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBlockContactTime = new HashSet<TableInfo.ForeignKey>(0);
        // No indices are expected; adding an index to the table without updating this set would
        // fail validation.
        final Set<TableInfo.Index> _indicesBlockContactTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlockContactTime = new TableInfo("BlockContactTime", _columnsBlockContactTime, _foreignKeysBlockContactTime, _indicesBlockContactTime);
        final TableInfo _existingBlockContactTime = TableInfo.read(connection, "BlockContactTime");
        // Compares against the table read from the file; on a mismatch the message shows both
        // descriptions so the differing column can be found.
        if (!_infoBlockContactTime.equals(_existingBlockContactTime)) {
          return new RoomOpenDelegate.ValidationResult(false, "BlockContactTime(com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime).\n"
                  + " Expected:\n" + _infoBlockContactTime + "\n"
                  + " Found:\n" + _existingBlockContactTime);
        }
        // The schema matches, so no message is needed.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
