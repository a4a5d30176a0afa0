/*
 * Wraps a Room database of blocked contacts: the init block builds it with migrations that rebuild
 * the BlockContact table, writes are handed to background threads, and reads go straight to the
 * DAO on the caller's thread. Every call goes through the nullable database and DAO, so a missing
 * database or DAO turns writes into no-ops and reads into null. findContactsByPhoneNumber matches
 * numbers longer than ten characters by their last ten digits and otherwise falls back to an exact
 * match.
 */
package com.galrifen.callerid.repository

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import com.galrifen.callerid.dao.DaoAccess
import com.galrifen.callerid.database.BlockContactDB
import com.galrifen.callerid.models.BlockContact
import java.util.concurrent.Executors

class BlockRepository(context: Context?) {

    private val databaseName: String = "db_contact_block"
    private var database: BlockContactDB? = null

    /**
     * Moves the schema from version 1 to 2 without running any SQL, so the existing rows are kept
     * as they are.
     */
    private class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // No schema change
        }
    }

    init {
        // Building happens under a lock on the BlockContactDB class object, so concurrent
        // constructions take turns.
        synchronized(BlockContactDB::class.java) {
            if (database == null) {
                database = Room.databaseBuilder(context!!, BlockContactDB::class.java, databaseName)
                    .addMigrations(Migration1To2(), object : Migration(2, 3) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            rebuildTable(database)
                        }
                    }, object : Migration(3, 4) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            rebuildTable(database)
                        }
                    }, object : Migration(2, 4) {
                        override fun migrate(database: SupportSQLiteDatabase) {
                            rebuildTable(database)
                        }
                    })
                    .build()
            }
        }
    }

    /**
     * Fire-and-forget: the store runs on AsyncTask's background executor, the caller gets no
     * completion signal, and an exception is not caught here.
     */
    fun storeContactAsync(contact: BlockContact?) {
        object : AsyncTask<Void, Void, Void>() {
            override fun doInBackground(vararg params: Void?): Void? {
                database?.blockContactDao()?.storeContact(contact)
                return null
            }
        }.execute()
    }

    /**
     * Copies every row into a new table with NOT NULL columns and a unique index on number, then
     * drops the old table and renames the new one. The copy fails on a null value or a duplicate
     * number, and that failure aborts the migration.
     */
    fun rebuildTable(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE BlockContactNew (name TEXT NOT NULL, number TEXT NOT NULL, id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, photoUri TEXT NOT NULL)")
        database.execSQL("DROP INDEX IF EXISTS index_BlockContactNew_number")
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_BlockContactNew_number ON BlockContactNew (number)")
        database.execSQL("INSERT INTO BlockContactNew (name, number, id, photoUri) SELECT name, number, id, photoUri FROM BlockContact")
        database.execSQL("DROP TABLE BlockContact")
        database.execSQL("ALTER TABLE BlockContactNew RENAME TO BlockContact")
    }

    fun insertContact(blockContact: BlockContact?) {
        println("BlockRepository.insertTask hello block issue 001 ${blockContact?.number}")
        // Each call creates its own executor, so two inserts have no guaranteed order between
        // them, and a failed insert is only printed.
        Executors.newSingleThreadExecutor().execute {
            try {
                database?.blockContactDao()?.insertContact(blockContact)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    fun observeContactsByPhoneNumber(number: String): LiveData<List<BlockContact>>? {
        return database?.blockContactDao()?.observeContactsByPhoneNumber(number)
    }

    /**
     * Example: "+1 555 123 4567" becomes "15551234567" (11 characters), and its tail "5551234567"
     * matches any stored number that ends in those digits once spaces are removed. By contrast,
     * "555 1234567" shrinks to exactly 10 characters and goes to the exact match unchanged.
     */
    fun findContactsByPhoneNumber(number: String): List<BlockContact>? {
        if (number.length > 10) {
            val normalizedNumber = number.replace(" ", "").replace("+", "")
            if (normalizedNumber.length > 10) {
                val tail = normalizedNumber.substring(normalizedNumber.length - 10)
                val query = SimpleSQLiteQuery(
                    "SELECT * FROM `BlockContact` WHERE REPLACE(`number`, ' ', '') LIKE ?",
                    arrayOf<Any?>("%$tail")
                )
                database?.blockContactDao()?.let { daoAccess ->
                    return daoAccess.findContactsByQuery(query)
                }
                return null
            }
        }
        return findContactsByExactNumber(number)
    }

    /**
     * Matches only an identical stored string, spaces and plus sign included, and runs on the
     * caller's thread.
     */
    fun findContactsByExactNumber(number: String): List<BlockContact>? {
        return database?.blockContactDao()?.findContactsByExactNumber(number)
    }

    fun observeAllContacts(): LiveData<List<BlockContact>>? {
        return database?.blockContactDao()?.observeAllContacts()
    }
}
