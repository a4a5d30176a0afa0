/*
 * Builds the Room database around its single notifications table. On first open it creates that
 * table and Room's master table; on every open it checks that the stored table has the expected
 * columns. notificationDao hands out one NotificationDao_Impl per database. The open delegate
 * carries schema version 1 and an identity hash that createAllTables also writes into
 * room_master_table, and Room compares the two on open. No migrations or type converters are
 * declared, and the invalidation tracker watches only notifications.
 */
package engine.dynamicnotification.database;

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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import engine.dynamicnotification.dao.NotificationDao;
import engine.dynamicnotification.dao.NotificationDao_Impl;

/** Room database of the server's notifications (NotificationListResponse), written by hand in the style of Room's generated code. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDatabase_Impl extends NotificationDatabase {
  // volatile, so a DAO that one thread publishes under the lock is seen fully built by threads
  // that read it without the lock.
  private volatile NotificationDao _notificationDao;

  @Override
  public void clearAllTables() {
    // notifications is the only entity table, so it is the only one cleared.
    super.performClear(false, "notifications");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> viewTables = new HashMap<>(0);
    // The tracked table name must match the one createAllTables creates; there are no shadow
    // tables or views to map.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "notifications");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Empty: the schema is at version 1 and declares no auto-migrations.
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
    // Registers the DAO's converter list, which is empty, so Room has no converter instances to
    // check for.
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked locking: once the DAO exists, this unlocked read skips the lock. The second
    // check inside the lock stops two threads that both saw null from each building a DAO.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 1 is the schema version. The hash string is passed twice and is the same value
    // createAllTables stores in room_master_table.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "3b121ef846e1db330463db682dfa04f1", "3b121ef846e1db330463db682dfa04f1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every column is NOT NULL, and id is the primary key that the REPLACE insert resolves
        // conflicts on. IF NOT EXISTS makes a repeated call harmless.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER NOT NULL, `notiType` TEXT NOT NULL, `heading` TEXT NOT NULL, `subHeading` TEXT NOT NULL, `buttonText` TEXT NOT NULL, `buttonTextColor` TEXT NOT NULL, `button_bg_color` TEXT NOT NULL, `image` TEXT NOT NULL, `type` TEXT NOT NULL, `redirectValue` TEXT NOT NULL, `startDate` TEXT NOT NULL, `startTime` TEXT NOT NULL, `cancelable` TEXT NOT NULL, `noti_buffer_time` TEXT NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash so a later open can compare the file with the code;
        // OR REPLACE keeps a single row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b121ef846e1db330463db682dfa04f1')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the entity table and leaves room_master_table in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notifications`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // The invalidation tracker is set up on the open connection before any table change can be
        // reported.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes any FTS sync triggers before a migration runs; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The expected shape of the table. Each Column gives the name, the SQL type, the not-null
        // flag, the position in the primary key (1 for id, 0 for every other column), no default
        // value, and that it was built from the entity.
        final Map<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(14);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("notiType", new TableInfo.Column("notiType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("heading", new TableInfo.Column("heading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("subHeading", new TableInfo.Column("subHeading", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("buttonText", new TableInfo.Column("buttonText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("buttonTextColor", new TableInfo.Column("buttonTextColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("button_bg_color", new TableInfo.Column("button_bg_color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("redirectValue", new TableInfo.Column("redirectValue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("startDate", new TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("startTime", new TableInfo.Column("startTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("cancelable", new TableInfo.Column("cancelable", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("noti_buffer_time", new TableInfo.Column("noti_buffer_time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        // Reads the table as it actually exists in the file, and equals below compares columns,
        // foreign keys and indices.
        final TableInfo _existingNotifications = TableInfo.read(connection, "notifications");
        // On a mismatch, for example a file whose notifications table lacks noti_buffer_time, the
        // result is invalid. Its message shows the expected and the found table, which Room
        // reports when the open fails.
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenDelegate.ValidationResult(false, "notifications(engine.dynamicnotification.helper.response.NotificationListResponse).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
