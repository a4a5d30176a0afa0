package com.app.dashboardnew.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface TrackDao {

    @Query("Select * from tb_track_history")
    List<TrackHistoryFilter> getAll();

    /**
     * SQL equality never matches NULL, so a null number always returns an empty list.
     */
    @Query("select * from tb_track_history where contactNumber = :number")
    List<TrackHistoryFilter> findByContactNumber(String number);

    @Query("delete from tb_track_history where id = :id")
    void deleteById(long id);

    /**
     * A row with the same id is overwritten. An id of 0 gets a new id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrackHistoryFilter chatHistory);
}
