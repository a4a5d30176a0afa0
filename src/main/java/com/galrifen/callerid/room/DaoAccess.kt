/*
 * Room DAO for the SleepingApps table: plain reads of all rows or of one package, a LiveData
 * stream of the rows whose isSleeping is 1, and insert, update and delete by entity.
 */
package com.galrifen.callerid.room

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import java.io.Serializable

@Dao
interface DaoAccess : Serializable {
    @Query("SELECT * FROM SleepingApps WHERE isSleeping = 1")
    fun observeSleepingApps(): LiveData<List<SleepingApps?>?>?

    @Query("SELECT * FROM SleepingApps")
    fun getAllApps(): List<SleepingApps?>?

    @Query("SELECT * FROM SleepingApps WHERE pkgName = :pkg")
    fun findByPackageName(pkg: String): List<SleepingApps?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApp(apps: SleepingApps?)

    /**
     * Update and delete locate the row by its primary key id.
     */
    @Update
    fun updateApp(apps: SleepingApps?)

    @Delete
    fun deleteApp(apps: SleepingApps?)
}
