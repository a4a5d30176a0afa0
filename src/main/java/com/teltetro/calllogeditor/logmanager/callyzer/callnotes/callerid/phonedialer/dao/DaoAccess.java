package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.models.BlockContact;

import java.io.Serializable;
import java.util.List;

/**
 * Room DAO for BlockContact rows.
 */
@Dao
public interface DaoAccess extends Serializable {

    List<BlockContact> getBlockForNumber(String number, long time);

    LiveData<List<BlockContact>> getBlockLiveData(String number);

    LiveData<List<BlockContact>> getAllBlocksLiveData();

    void insert(BlockContact block);

    void update(BlockContact block);

    /**
     * Returns a raw List whose element type depends on the query passed in.
     */
    List rawQuery(SupportSQLiteQuery query);

    /**
     * Helpers that apply default arguments for getBlockForNumber.
     */
    final class DefaultImpls {
        // Uses the current time when bit 2 of the mask marks the time argument as omitted.
        public static List getBlockForNumberWithDefaults(DaoAccess access, String number, long time, int mask, Object marker) {
            // Any non-null marker throws, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getBlockForNumber");
            }
            return access.getBlockForNumber(number, (mask & 2) != 0 ? System.currentTimeMillis() : time);
        }
    }
}
