/*
 * Room's concrete NumberTrackDatabase: it creates, drops and validates the tb_track_history
 * schema, tracks changes to that table and hands out one lazily built TrackDao_Impl. When opening,
 * Room uses the delegate from createOpenDelegate. It calls createAllTables for a new file,
 * onValidateSchema to compare the table on disk with the expected columns and index, and onOpen to
 * start invalidation tracking. Version 1 here matches the @Database annotation.
 */
package com.app.dashboardnew.db;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class NumberTrackDatabase_Impl extends NumberTrackDatabase {
  // volatile, so the unlocked first read in trackDao() sees an instance fully set by another
  // thread.
  private volatile TrackDao _trackDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash literal is also written to room_master_table in createAllTables, so Room can
    // compare the stored value with the expected one on later opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "63a2097806d0e6e87a27a33928399d24", "9fa9f8d4bf7f584648e552368261d875") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // id uses AUTOINCREMENT to match @PrimaryKey(autoGenerate = true); the four TEXT columns
        // allow NULL, so entity strings may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tb_track_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactNumber` TEXT, `contactName` TEXT, `created_date` TEXT, `created_Time` TEXT)");
        // This index must exist because onValidateSchema expects index_tb_track_history_id as a
        // unique index on id.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_tb_track_history_id` ON `tb_track_history` (`id`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '63a2097806d0e6e87a27a33928399d24')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped; a destructive fallback then recreates it through
        // createAllTables.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tb_track_history`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts tracking writes to tb_track_history once the connection is open.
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
        // Expected columns: id is NOT NULL and at primary-key position 1, while the other four are
        // nullable TEXT at position 0.
        final Map<String, TableInfo.Column> _columnsTbTrackHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsTbTrackHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTrackHistory.put("contactNumber", new TableInfo.Column("contactNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTrackHistory.put("contactName", new TableInfo.Column("contactName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTrackHistory.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTbTrackHistory.put("created_Time", new TableInfo.Column("created_Time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTbTrackHistory = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTbTrackHistory = new HashSet<TableInfo.Index>(1);
        _indicesTbTrackHistory.add(new TableInfo.Index("index_tb_track_history_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoTbTrackHistory = new TableInfo("tb_track_history", _columnsTbTrackHistory, _foreignKeysTbTrackHistory, _indicesTbTrackHistory);
        final TableInfo _existingTbTrackHistory = TableInfo.read(connection, "tb_track_history");
        // Any difference in columns, foreign keys or indices yields an invalid result holding both
        // descriptions, and Room treats that as an error while opening.
        if (!_infoTbTrackHistory.equals(_existingTbTrackHistory)) {
          return new RoomOpenDelegate.ValidationResult(false, "tb_track_history(com.app.dashboardnew.db.TrackHistoryFilter).\n"
                  + " Expected:\n" + _infoTbTrackHistory + "\n"
                  + " Found:\n" + _existingTbTrackHistory);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // tb_track_history is the only table observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_track_history");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of tb_track_history; the false flag matches the schema having no foreign
    // keys.
    super.performClear(false, "tb_track_history");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // TrackDao needs no type converters, so an empty list is registered for it.
    _typeConvertersMap.put(TrackDao.class, TrackDao_Impl.getConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so a version change depends on the destructive fallback set in
    // NumberTrackDatabase.
    return new ArrayList<Migration>();
  }

  @Override
  public TrackDao trackDao() {
    // Double-checked creation: the fast path skips the lock once the DAO exists, and the recheck
    // under the lock keeps the DAO to a single instance.
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          _trackDao = new TrackDao_Impl(this);
        }
        return _trackDao;
      }
    }
  }
}
