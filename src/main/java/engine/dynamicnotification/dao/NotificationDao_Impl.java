/*
 * Stores the server notification list in one SQLite table named notifications and reads it back.
 * The insertion adapter built in the constructor holds the INSERT OR REPLACE text and binds the
 * fourteen fields of a NotificationListResponse in column order; insertNotifications drives it
 * inside one transaction. Both reads run a pooled RoomSQLiteQuery through DBUtil.query and pass
 * each row to read, which finds columns by name, so the query text and read share no column
 * positions. Each read closes its cursor and releases its statement before returning, whether or
 * not mapping throws.
 */
package engine.dynamicnotification.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import engine.dynamicnotification.helper.response.NotificationListResponse;

/**
 * Room DAO over the notifications table, written by hand in the style of Room's generated code.
 * The insert runs in its own transaction; each read maps every row into a new
 * NotificationListResponse.
 */
public final class NotificationDao_Impl implements NotificationDao {
  /**
   * The database that the insert transaction and both queries run on; the constructor hands the
   * same instance to the insertion adapter.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert, so each call binds its entities into the same
   * statement text.
   */
  private final EntityInsertionAdapter<NotificationListResponse> __insertionAdapterOfNotificationListResponse;

  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationListResponse = new EntityInsertionAdapter<NotificationListResponse>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an incoming row whose id is already stored deletes and replaces that
        // row, so fetching the list again updates it instead of failing on the primary key. The
        // fourteen placeholders follow the column list order, which bind must match.
        return "INSERT OR REPLACE INTO `notifications` (`id`,`notiType`,`heading`,`subHeading`,`buttonText`,`buttonTextColor`,`button_bg_color`,`image`,`type`,`redirectValue`,`startDate`,`startTime`,`cancelable`,`noti_buffer_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationListResponse value) {
        // Placeholder indexes start at 1: id goes to 1 and noti_buffer_time to 14, the same order
        // as the column list above. The int id is widened for bindLong.
        stmt.bindLong(1, value.getId());
        // Every string field gets this null check: a null value goes through bindNull and a
        // non-null one through bindString.
        if (value.getNotiType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNotiType());
        }
        if (value.getHeading() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeading());
        }
        if (value.getSubHeading() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSubHeading());
        }
        if (value.getButtonText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getButtonText());
        }
        if (value.getButtonTextColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getButtonTextColor());
        }
        if (value.getButton_bg_color() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getButton_bg_color());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getRedirectValue() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRedirectValue());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStartDate());
        }
        if (value.getStartTime() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getStartTime());
        }
        if (value.getCancelable() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCancelable());
        }
        if (value.getNoti_buffer_time() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getNoti_buffer_time());
        }
      }
    };
  }

  @Override
  public void insertNotifications(List<NotificationListResponse> notifications) {
    // Throws if called inside a Room suspending transaction, because this blocking call must not
    // run in one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in this one transaction, so a list of 20 rows commits together.
      // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls all of
      // them back. If two entries share an id, the later one replaces the earlier.
      __insertionAdapterOfNotificationListResponse.insert(notifications);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public NotificationListResponse getNotificationById(int id) {
    final String _sql = "SELECT * FROM notifications WHERE id = ?";
    // Takes a statement from Room's shared pool, sized for one argument; the finally block below
    // must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // moveToFirst is false on an empty result, so an unknown id returns null instead of
      // throwing. Because id is the primary key, at most one row can match.
      return _cursor.moveToFirst() ? read(_cursor) : null;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after the cursor is closed, and both happen in
      // the finally block so a failing read still frees them.
      _statement.release();
    }
  }

  @Override
  public List<NotificationListResponse> getAllNotifications() {
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The capacity comes from the row count. An empty table gives an empty list, never null.
      // There is no ORDER BY, so rows come in whatever order SQLite yields.
      final List<NotificationListResponse> _result = new ArrayList<NotificationListResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(read(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /** The row under the cursor; columns are found by name. */
  private static NotificationListResponse read(Cursor _cursor) {
    // getColumnIndexOrThrow throws when a column is missing from the cursor, so a renamed column
    // fails here. getString returns null for a NULL value.
    final int _tmpId = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
    final String _tmpNotiType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "notiType"));
    final String _tmpHeading = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "heading"));
    final String _tmpSubHeading = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "subHeading"));
    final String _tmpButtonText = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "buttonText"));
    final String _tmpButtonTextColor = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "buttonTextColor"));
    final String _tmpButton_bg_color = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "button_bg_color"));
    final String _tmpImage = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "image"));
    final String _tmpType = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type"));
    final String _tmpRedirectValue = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "redirectValue"));
    final String _tmpStartDate = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "startDate"));
    final String _tmpStartTime = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "startTime"));
    final String _tmpCancelable = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cancelable"));
    final String _tmpNoti_buffer_time = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "noti_buffer_time"));
    return new NotificationListResponse(_tmpId, _tmpNotiType, _tmpHeading, _tmpSubHeading, _tmpButtonText, _tmpButtonTextColor, _tmpButton_bg_color, _tmpImage, _tmpType, _tmpRedirectValue, _tmpStartDate, _tmpStartTime, _tmpCancelable, _tmpNoti_buffer_time);
  }

  /**
   * Empty because every column maps to an int or a String; the database registers this list under
   * NotificationDao.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
