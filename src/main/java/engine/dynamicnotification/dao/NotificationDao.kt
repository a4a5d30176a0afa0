package engine.dynamicnotification.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import engine.dynamicnotification.helper.response.NotificationListResponse

/**
 * The stored server notifications; a fetched list replaces rows of the same id. Called from
 * background coroutines only.
 */
@Dao
interface NotificationDao {

    /**
     * REPLACE removes the old row and inserts the new one under the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotifications(notifications: List<NotificationListResponse>)

    /**
     * Null when no row has that id.
     */
    @Query("SELECT * FROM notifications WHERE id = :id")
    fun getNotificationById(id: Int): NotificationListResponse?

    @Query("SELECT * FROM notifications")
    fun getAllNotifications(): List<NotificationListResponse>
}
