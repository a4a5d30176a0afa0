/*
 * Room DAO interface for BlockContact rows, offering blocking lookups by exact number or by a
 * caller-built SQLite query, LiveData lists by number or of all rows, and insert and store calls.
 * It extends Serializable.
 */
package com.galrifen.callerid.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.galrifen.callerid.models.BlockContact;

import java.io.Serializable;
import java.util.List;

@Dao
public interface DaoAccess extends Serializable {

    List<BlockContact> findContactsByExactNumber(String number);

    LiveData<List<BlockContact>> observeContactsByPhoneNumber(String number);

    LiveData<List<BlockContact>> observeAllContacts();

    void insertContact(BlockContact block);

    /**
     * Removes the row with the contact's id (the block list's unblock).
     */
    void storeContact(BlockContact block);

    List<BlockContact> findContactsByQuery(SupportSQLiteQuery query);
}
