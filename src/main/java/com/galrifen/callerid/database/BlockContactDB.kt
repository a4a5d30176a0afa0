package com.galrifen.callerid.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.galrifen.callerid.dao.DaoAccess
import com.galrifen.callerid.models.BlockContact

/**
 * The block list's Room database; BlockRepository builds it (version 4: its migrations end there).
 */
@Database(entities = [BlockContact::class], version = 4, exportSchema = false)
abstract class BlockContactDB : RoomDatabase() {
    /**
     * Room generates the implementation; BlockContactDB_Impl hands out one shared DaoAccess per
     * database instance.
     */
    abstract fun blockContactDao(): DaoAccess
}
