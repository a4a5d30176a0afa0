/*
 * Wraps the blocked-contact Room database from BlockContactDB.getInstance and offers LiveData
 * observers, direct lookups and background writes. Each method goes through the database field and
 * its DAO. It does nothing or returns null when the repository was built with a null context or
 * the DAO is null. Lookups that return plain lists run on the calling thread. Inserts use a new
 * single-thread executor, and updateBlockContactAsync uses an AsyncTask. findActiveBlocks adds
 * number normalization and an expiry filter to plain matching.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.database.BlockContactDB
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BlockRepository(contextBlock: Context?){
    /**
     * Stays null when the constructor gets a null context.
     */
    private var database:BlockContactDB? = null
    init {
        if (contextBlock != null) {
            this.database = BlockContactDB.getInstance(contextBlock)
        }
    }


    /**
     * Takes the repository as a parameter so it can run inside the executor lambda. DAO exceptions
     * are printed and swallowed, so the caller never learns of a failed insert.
     */
    private fun insertBlockContact(blockRepository: BlockRepository, blockContact: BlockContact) {
        try {
            val aDB: BlockContactDB?= blockRepository.database
            aDB?.let {
                val daoAccess = aDB.getDaoAccess()
                if(daoAccess!=null)
                    daoAccess.insert(blockContact)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun updateBlockContactAsync(
        blockContact: BlockContact
    ) {
        // The update runs on the AsyncTask background thread, and no result is reported back.
        object : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                val aDB: BlockContactDB? = database
                aDB?.let {
                    val daoAccess = aDB.getDaoAccess()
                    if (daoAccess != null)
                        daoAccess.update(blockContact)
                }
                return null
            }
        }.execute()
    }

    /**
     * Returns the DAO's LiveData for the number, or null when there is no database or DAO.
     */
    fun observeBlockByNumber(number: String): LiveData<List<BlockContact?>?>? {
        val aDB: BlockContactDB?=database
        aDB?.let {
            val daoAccess = aDB.getDaoAccess()
            if(daoAccess !=null){
                val contact = daoAccess.getBlockLiveData(number)
                return contact
            }
        }
        return null
    }

    /**
     * මෙය database තුළ *එම නම්බරයට* අදාළ සෘජු blocks සොයයි.
     */
    fun getBlockForNumber(number: String): List<BlockContact>? {
        // Runs synchronously on the caller's thread. Room rejects main-thread queries unless the
        // database was built to allow them.
        val list = database?.getDaoAccess()?.getBlockForNumber(number)
        Log.d("BlockNumberActivity","blockNumber A13 : >>>> 11 >>$number $list")
        Log.d("BlockRepository","getBlockForNumber A13 : >>>>$number $list")
        return list
    }

    /**
     * last 10 digits normalization + blockTime/timeOfBlock filter.
     */
    fun findActiveBlocks(numberRaw: String): List<BlockContact>? {
        // Long numbers match on their last 10 digits so that country-code prefixes do not matter.
        // For example, "+1 555 123 4567" normalizes to "15551234567" and is searched as LIKE
        // "%5551234567". Stored numbers have only their spaces removed in SQL, which is enough for
        // a suffix match.
        if (numberRaw.length > 10) {
            val now = System.currentTimeMillis()
            val normalized = numberRaw.replace(" ", "").replace("+", "")
            if (normalized.length > 10) {
                val last10 = normalized.substring(normalized.length - 10)
                // A block counts as active when block_time is NULL or 0, or when time_of_block +
                // block_time is still after now. For example, a block at 1000 lasting 5000 holds
                // until now reaches 6000. now is written into the SQL text, while the number is
                // bound as a parameter.
                val query = SimpleSQLiteQuery(
                    """
        SELECT * FROM BlockContact
        WHERE REPLACE(number, ' ', '') LIKE ?
          AND (
                block_time IS NULL 
                OR block_time = 0
                OR (time_of_block IS NOT NULL 
                    AND (time_of_block + block_time > $now))
              )
    """,
                    arrayOf<Any>("%$last10")
                )

                return database?.getDaoAccess()?.query(query)
            }
        }
        // Short numbers, or ones that shrink to 10 characters or fewer after removing spaces and
        // "+", fall back to an exact match with the same time filter.
        val nowMs = System.currentTimeMillis()
        // Here the stored number must equal the raw input exactly, spaces and "+" included.
        val exactQuery = SimpleSQLiteQuery(
            """
        SELECT * FROM BlockContact
        WHERE number = ?
          AND (
                block_time IS NULL 
                OR block_time = 0
                OR (time_of_block IS NOT NULL 
                    AND (time_of_block + block_time > $nowMs))
              )
    """,
            arrayOf<Any>(numberRaw)
        )
        return database?.getDaoAccess()?.query(exactQuery)
    }

    /** සියලුම block LiveData එක return කරන්න. */
    fun getAllBlocks(): LiveData<List<BlockContact?>?>? {
        val aDB: BlockContactDB?=database
        aDB?.let {
            val daoAccess = aDB.getDaoAccess()
            if(daoAccess !=null){
                val contact = daoAccess.getAllBlocksLiveData()
                return contact
            }
        }
        return null
    }

    /** Async insert (single-threaded executor) */
    fun insertBlockContactAsync(blockContact: BlockContact?) {
        System.out.println("BlockRepository.insertTask hello block issue 001 ${blockContact?.number}")
        blockContact?.let {
            var blockRepository: BlockRepository = this
            // Each call gets its own executor, so inserts from separate calls have no guaranteed
            // order. A null contact is ignored.
            var executorService: ExecutorService = Executors.newSingleThreadExecutor()
            executorService.execute { insertBlockContact(blockRepository, blockContact) }
        }
    }

    /**
     * Synchronous form of updateBlockContactAsync: it runs on the caller's thread and lets DAO
     * exceptions propagate.
     */
    fun updateBlockContact(blockContact: BlockContact){
        val aDB: BlockContactDB?=database
        aDB?.let {
            val daoAccess = aDB.getDaoAccess()
            if(daoAccess !=null){
                daoAccess.update(blockContact)
            }
        }
    }
}
