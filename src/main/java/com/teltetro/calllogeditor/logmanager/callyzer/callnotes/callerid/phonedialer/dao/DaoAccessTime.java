/*
 * Room DAO for BlockContactTime rows, offering blocking insert and delete of one row and a
 * LiveData list of the rows that match a phone number.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContactTime;

import java.io.Serializable;
import java.util.List;

@Dao
public interface DaoAccessTime extends Serializable {

    void insert(BlockContactTime block);

    LiveData<List<BlockContactTime>> getBlockTimeLiveData(String number);

    void delete(BlockContactTime block);
}
