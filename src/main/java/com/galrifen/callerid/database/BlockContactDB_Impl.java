/*
 * Backs the BlockContact database at schema version 4 with Room: it creates, drops and checks one
 * table, BlockContact, which has a unique index on number. When a connection opens, the delegate's
 * onOpen starts the invalidation tracker, which lets the DAO's LiveData queries rerun after
 * writes. The DAO is built on first request and that same instance is returned afterwards. No
 * automatic migrations are declared, and the type-converter list registered for the DAO comes back
 * empty from DaoAccess_Impl.
 */
package com.galrifen.callerid.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.galrifen.callerid.dao.DaoAccess;
import com.galrifen.callerid.dao.DaoAccess_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockContactDB_Impl extends BlockContactDB {
  // volatile makes the unsynchronized first check in blockContactDao see a fully built instance.
  private volatile DaoAccess _daoAccess;

  @Override
  public void clearAllTables() {
    // Deletes every row of BlockContact; the false flag fits a schema that declares no foreign
    // keys.
    super.performClear(false, "BlockContact");
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so only the named
    // BlockContact table is watched for changes.
    final Map<String, String> shadowTablesMap = new HashMap<>(0);
    final Map<String, Set<String>> viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "BlockContact");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations are listed, so Room applies none and needs no specs for them.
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
    // Registers DaoAccess with its converter list, which DaoAccess_Impl returns empty.
    _typeConvertersMap.put(DaoAccess.class, DaoAccess_Impl.getTypeConverters());
    return _typeConvertersMap;
  }

  @Override
  public DaoAccess blockContactDao() {
    // Double-checked lock: once the DAO exists the fast path skips synchronization, and the second
    // null check under the lock stops two threads that both saw null from creating two DAOs.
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
    // 4 is the schema version; the first hash string must match the one createAllTables stores in
    // room_master_table, which Room reads back on later opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(4, "f9bc67e72a31ac426d47f6dbaa2370bd", "f9bc67e72a31ac426d47f6dbaa2370bd") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // NOT NULL on the three text columns and the integer primary key on id must agree with
        // onValidateSchema, or validation fails on the next open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BlockContact` (`name` TEXT NOT NULL, `photoUri` TEXT NOT NULL, `number` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Makes number unique, which is what lets the INSERT OR REPLACE in DaoAccess_Impl replace
        // an existing contact with the same number.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_BlockContact_number` ON `BlockContact` (`number`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps the identity string in the row with id 42; OR REPLACE keeps it to a single row if
        // this runs again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f9bc67e72a31ac426d47f6dbaa2370bd')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only BlockContact is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BlockContact`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Runs on every open so the tracker is attached to the connection before any LiveData
        // query relies on it.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Clears FTS sync triggers before migrations; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The fourth Column argument is the primary-key position: 0 for ordinary columns and 1 for
        // id.
        final Map<String, TableInfo.Column> _columnsBlockContact = new HashMap<String, TableInfo.Column>(4);
        _columnsBlockContact.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockContact.put("photoUri", new TableInfo.Column("photoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockContact.put("number", new TableInfo.Column("number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlockContact.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysBlockContact = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesBlockContact = new HashSet<TableInfo.Index>(1);
        _indicesBlockContact.add(new TableInfo.Index("index_BlockContact_number", true, Arrays.asList("number"), Arrays.asList("ASC")));
        final TableInfo _infoBlockContact = new TableInfo("BlockContact", _columnsBlockContact, _foreignKeysBlockContact, _indicesBlockContact);
        final TableInfo _existingBlockContact = TableInfo.read(connection, "BlockContact");
        // Any difference, such as a missing index or a nullable number column, fails validation,
        // and the message lists both the expected and the found table.
        if (!_infoBlockContact.equals(_existingBlockContact)) {
          return new RoomOpenDelegate.ValidationResult(false, "BlockContact(com.galrifen.callerid.models.BlockContact).\n"
                  + " Expected:\n" + _infoBlockContact + "\n"
                  + " Found:\n" + _existingBlockContact);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
