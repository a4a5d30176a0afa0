/*
 * Room database at schema version 1 holding only the SleepingApps table, which is reached through
 * daoAccess.
 */
package com.galrifen.callerid.room

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SleepingApps::class], version = 1)
abstract class SleepingAppsDB : RoomDatabase() {
    abstract fun daoAccess(): DaoAccess?
}
