/*
 * Implements DaoAccessTime over the RoomDatabase passed to the constructor. Insert and delete run
 * synchronously through DBUtil.performBlocking with prebuilt statement adapters. The lookup by
 * number is wrapped in LiveData by the invalidation tracker, so its SELECT runs again when the
 * BlockContactTime table changes.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DaoAccessTime_Impl implements DaoAccessTime {
  private final RoomDatabase database;

  private final EntityInsertAdapter<BlockContactTime> insertAdapter;

  private final EntityDeleteOrUpdateAdapter<BlockContactTime> deleteAdapter;

  public DaoAccessTime_Impl(RoomDatabase database) {
    this.database = database;
    // Binds number, time and id in that order. An id of 0 becomes NULL through nullif so the
    // database assigns one, and a conflict aborts the insert.
    insertAdapter = new EntityInsertAdapter<BlockContactTime>() {
      @Override
      protected void bind(SQLiteStatement statement, BlockContactTime entity) {
        if (entity.getNumber() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getNumber());
        }
        statement.bindLong(2, entity.getBlockTime());
        statement.bindLong(3, entity.getId());
      }

      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `BlockContactTime` (`number`,`time`,`id`) VALUES (?,?,nullif(?, 0))";
      }
    };
    // Matches the row by id alone, so the number and time of the passed object play no part.
    deleteAdapter = new EntityDeleteOrUpdateAdapter<BlockContactTime>() {
      @Override
      protected void bind(SQLiteStatement statement, BlockContactTime entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `BlockContactTime` WHERE `id` = ?";
      }
    };
  }

  public static List<Class<?>> emptyList() {
    return Collections.emptyList();
  }

  /**
   * Returns null only because performBlocking expects a value from its block.
   */
  private Object performDelete(BlockContactTime block, SQLiteConnection connection) {
    deleteAdapter.handle(connection, block);
    return null;
  }

  private static List<BlockContactTime> queryBlockTimes(String number, SQLiteConnection connection) {
    SQLiteStatement statement = connection.prepare("SELECT * FROM BlockContactTime WHERE number = ?");
    List<BlockContactTime> result;
    try {
      // A null number binds NULL, and because number = NULL is never true in SQL, the result is
      // then an empty list.
      if (number == null) {
        statement.bindNull(1);
      } else {
        statement.bindText(1, number);
      }
      // Columns are looked up by name, so the column order of SELECT * does not matter, and a
      // missing column throws.
      int numberIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "number");
      int timeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "time");
      int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
      result = new ArrayList<>();
      while (statement.step()) {
        String blockNumber = statement.isNull(numberIndex) ? null : statement.getText(numberIndex);
        long time = statement.getLong(timeIndex);
        BlockContactTime item = new BlockContactTime(blockNumber, time);
        // The stored id is read as a long and narrowed to int.
        item.setId((int) statement.getLong(idIndex));
        result.add(item);
      }
    } finally {
      // Closing in finally releases the statement even when binding or stepping throws.
      statement.close();
    }
    return result;
  }

  private Object performInsert(BlockContactTime block, SQLiteConnection connection) {
    insertAdapter.insert(connection, block);
    return null;
  }

  @Override
  public void insert(BlockContactTime block) {
    // Runs as a write inside a transaction and blocks the caller until the insert finishes.
    DBUtil.performBlocking(database, false, true, connection -> performInsert(block, connection));
  }

  @Override
  public LiveData<List<BlockContactTime>> getBlockTimeLiveData(String number) {
    // The query does not run here. It runs when the LiveData is observed and again after changes
    // to BlockContactTime.
    return database.getInvalidationTracker()
        .createLiveData(new String[]{"BlockContactTime"}, false, connection -> queryBlockTimes(number, connection));
  }

  @Override
  public void delete(BlockContactTime block) {
    DBUtil.performBlocking(database, false, true, connection -> performDelete(block, connection));
  }
}
