/*
 * Room database over one table, SleepingApps, whose DAO daoAccess hands out as a single lazily
 * built DaoAccess_Impl. When the database is first created, the open delegate makes the table, its
 * unique pkgName index and the row that holds the schema hash. On every open it starts
 * invalidation tracking, and onValidateSchema compares the table found on disk with the columns
 * and index declared here. clearAllTables, the invalidation tracker and the delegate all name the
 * same table, so a schema change must reach each of them.
 */
package com.galrifen.callerid.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Room database of the app snapshots (SleepingApps), written by hand in the style of Room's generated code. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SleepingAppsDB_Impl extends SleepingAppsDB {
  // Volatile, so a thread that reads it outside the lock in daoAccess sees either null or a fully
  // built DAO.
  private volatile DaoAccess _daoAccess;

  @Override
  public void clearAllTables() {
    super.performClear(false, "SleepingApps");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> viewTables = new HashMap<>(0);
    // There are no FTS shadow tables and no views, so the tracker watches SleepingApps alone.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "SleepingApps");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Empty: there are no automatic migrations, and the next method lists no specs for them
    // either.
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
    // The converters the DAO needs, as DaoAccess_Impl lists them, are registered under the DAO's
    // class.
    _typeConvertersMap.put(DaoAccess.class, DaoAccess_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public DaoAccess daoAccess() {
    // The field is checked once without the lock for the common case and again inside it, so two
    // threads racing here build only one DAO and every caller shares it.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the hash here must stay identical to the one inserted into
    // room_master_table below, or the stored schema is treated as a different one.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5c574c18966907e03d8d64f76da5261d", "5c574c18966907e03d8d64f76da5261d") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `SleepingApps` (`pkgName` TEXT NOT NULL, `appName` TEXT NOT NULL, `versionCode` TEXT NOT NULL, `apkLength` TEXT NOT NULL, `installDate` TEXT NOT NULL, `iconPath` TEXT NOT NULL, `isSleeping` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Allows at most one row per package name.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_SleepingApps_pkgName` ON `SleepingApps` (`pkgName`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single hash row instead of adding one on
        // each create.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c574c18966907e03d8d64f76da5261d')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the data table; room_master_table stays.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `SleepingApps`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Needed on each open so that observers of SleepingApps are told about later writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsSleepingApps = new HashMap<String, TableInfo.Column>(8);
        // The fourth argument is the column's place in the primary key: 0 for every column here
        // except id, which has 1.
        _columnsSleepingApps.put("pkgName", new TableInfo.Column("pkgName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("appName", new TableInfo.Column("appName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("versionCode", new TableInfo.Column("versionCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("apkLength", new TableInfo.Column("apkLength", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("installDate", new TableInfo.Column("installDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("iconPath", new TableInfo.Column("iconPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("isSleeping", new TableInfo.Column("isSleeping", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepingApps.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysSleepingApps = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesSleepingApps = new HashSet<TableInfo.Index>(1);
        _indicesSleepingApps.add(new TableInfo.Index("index_SleepingApps_pkgName", true, Arrays.asList("pkgName"), Arrays.asList("ASC")));
        final TableInfo _infoSleepingApps = new TableInfo("SleepingApps", _columnsSleepingApps, _foreignKeysSleepingApps, _indicesSleepingApps);
        // Reads the table as it exists on disk; any difference in a column's type, nullability or
        // key position, or in the index, fails validation, and the message lists both the expected
        // and the found schema.
        final TableInfo _existingSleepingApps = TableInfo.read(connection, "SleepingApps");
        if (!_infoSleepingApps.equals(_existingSleepingApps)) {
          return new RoomOpenDelegate.ValidationResult(false, "SleepingApps(com.galrifen.callerid.room.SleepingApps).\n"
                  + " Expected:\n" + _infoSleepingApps + "\n"
                  + " Found:\n" + _existingSleepingApps);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
