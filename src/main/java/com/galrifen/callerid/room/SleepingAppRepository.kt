/*
 * Builds the SleepingApps Room database and passes calls through to its DAO. The three Async
 * methods run insert, update and delete on AsyncTask's background executor, while the other reads
 * and writes run on the caller's thread. Because the builder uses destructive migration, a version
 * change without a migration drops the stored apps instead of failing.
 */
package com.galrifen.callerid.room

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.room.Room

class SleepingAppRepository(context: Context?) {

    private val databaseName: String = "db_sleeping_apps"
    private var database: SleepingAppsDB? = null

    /**
     * Building happens under a lock on the SleepingAppsDB class object.
     */
    init {
        synchronized(SleepingAppsDB::class.java) {
            if (database == null) {
                database = Room.databaseBuilder(context!!, SleepingAppsDB::class.java, databaseName)
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }
    }

    /**
     * Returns at once, with no callback and no error handling, so the caller cannot tell when or
     * whether the delete happened.
     */
    fun deleteAppAsync(app: SleepingApps?) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                database?.daoAccess()?.deleteApp(app)
                return null
            }
        }.execute()
    }

    fun insertAppAsync(app: SleepingApps?) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                database?.daoAccess()?.insertApp(app)
                return null
            }
        }.execute()
    }

    fun updateAppAsync(app: SleepingApps?) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                database?.daoAccess()?.updateApp(app)
                return null
            }
        }.execute()
    }

    /**
     * Runs synchronously; this builder does not allow main-thread queries, so Room rejects the
     * call on the main thread.
     */
    fun getAllApps(): List<SleepingApps?>? {
        return database?.daoAccess()?.getAllApps()
    }

    fun observeSleepingApps(): LiveData<List<SleepingApps?>?>? {
        return database?.daoAccess()?.observeSleepingApps()
    }

    /**
     * The unique pkgName index means the list holds at most one row.
     */
    fun findByPackageName(pkg: String): List<SleepingApps?>? {
        return database?.daoAccess()?.findByPackageName(pkg)
    }

    /** Synchronous insert; it must be called off the main thread, unlike insertAppAsync. */
    fun insertApp(app: SleepingApps?) {
        // With the REPLACE strategy, an existing row for the same package is removed and the new
        // one is inserted in its place.
        database?.daoAccess()?.insertApp(app)
    }

    fun updateApp(apps: SleepingApps?) {
        database?.daoAccess()?.updateApp(apps)
    }
}
