/*
 * Stores timestamps of blocked calls in a Room database named db_contact_block_time, which this
 * repository builds itself. The database uses destructive migration, so a schema change drops
 * stored rows. Each write goes to a new single-thread executor, with exceptions printed and
 * swallowed. observeBlockTimeByNumber hands out the DAO's LiveData. PhoneCallReceiver calls
 * updateBlockTimeAsync after it ends a blocked call.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.repository

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.room.Room

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao.DaoAccessTime
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.database.BlockContactTimeDB
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BlockTimeRepository(
    context: Context?

) {
    private val dbName: String = "db_contact_block_time"
    private var database: BlockContactTimeDB? = null

    /**
     * database is an instance field that starts null, so each repository builds its own Room
     * database object. A null context throws through !!.
     */
    init {
        var blockContactTimeDB = BlockContactTimeDB::class.java
        synchronized(blockContactTimeDB) {
            if (database == null) {
                database = Room.databaseBuilder(
                    context!!,
                    BlockContactTimeDB::class.java, dbName
                ).fallbackToDestructiveMigration().build()
            }

        }

    }

    private fun insertBlockTime(aRepo: BlockTimeRepository, aBlockContact: BlockContactTime){
        try {
            val aDB: BlockContactTimeDB?=aRepo.database
            aDB?.let{
                val aDAO: DaoAccessTime? = aDB.getDaoAccessTime()
                aDAO?.let {
                    aDAO.delete(aBlockContact)

                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



    private fun updateBlockTime(aRepo: BlockTimeRepository, aBlockContact: BlockContactTime){
        try {
            val aDB: BlockContactTimeDB?=aRepo.database
            aDB?.let{
                val aDAO: DaoAccessTime? = aDB.getDaoAccessTime()
                aDAO?.let {
                    aDAO.insert(aBlockContact)

                }

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * A null argument is ignored.
     */
    fun insertBlockTimeAsync(aBlockContact: BlockContactTime?) {
        aBlockContact?.let {
            var aRepo: BlockTimeRepository = this
            var executor : ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute { insertBlockTime(aRepo, aBlockContact) }
        }

    }

    /**
     * Returns null when the database or DAO is unavailable.
     */
    fun observeBlockTimeByNumber(number: String): LiveData<List<BlockContactTime?>?>? {
        val aDB: BlockContactTimeDB?= database
        aDB?.let {
            val aDao: DaoAccessTime? = aDB.getDaoAccessTime()
            aDao?.let {
                val contact = aDao.getBlockTimeLiveData(number)
                return contact
            }
        }
        return null
    }

    /**
     * Ignores null. Otherwise it hands the write to a new executor and returns at once, so callers
     * cannot tell when or whether the write finished.
     */
    fun updateBlockTimeAsync(blockContact: BlockContactTime?) {
        blockContact?.let{
            val aRepo: BlockTimeRepository =this
            val executor: ExecutorService = Executors.newSingleThreadExecutor()
            executor.execute { updateBlockTime(aRepo, blockContact) }
        }
    }

}
