/*
 * Declares a Room database that holds only the BlockContactTime entity at schema version 1, with
 * schema export off, and exposes its DAO through getDaoAccessTime, which BlockContactTimeDB_Impl
 * implements.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao.DaoAccessTime;
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime;

@Database(entities = {BlockContactTime.class}, version =1, exportSchema = false)
public abstract class BlockContactTimeDB extends RoomDatabase {
    public abstract DaoAccessTime getDaoAccessTime();
}
