/*
 * Provides one process-wide Room database, stored as notifications_db, whose single table holds
 * NotificationListResponse rows reached through notificationDao. getDatabase builds it lazily from
 * the application context and caches it in INSTANCE, so every caller shares the same instance.
 */
package engine.dynamicnotification.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import engine.dynamicnotification.dao.NotificationDao
import engine.dynamicnotification.helper.response.NotificationListResponse

@Database(entities = [NotificationListResponse::class], version = 1)
abstract class NotificationDatabase: RoomDatabase() {

    abstract fun notificationDao(): NotificationDao

    companion object {
        /**
         * Volatile makes the instance written by one thread visible to the unlocked first read in
         * getDatabase on other threads.
         */
        @Volatile
        private var INSTANCE: NotificationDatabase? = null

        fun getDatabase(context: Context): NotificationDatabase {

            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: run {
                    val instance: NotificationDatabase = Room.databaseBuilder(
                        context.applicationContext,
                        NotificationDatabase::class.java,
                        "notifications_db"
                    ).build()

                    INSTANCE = instance
                    instance
                }
            }
        }
    }
}
