/*
 * Room database for the single tb_track_history table of TrackHistoryFilter rows, handed out as
 * one process-wide instance that is built on first request. Callers get TrackDao through
 * trackDao() on that instance.
 */
package com.app.dashboardnew.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {TrackHistoryFilter.class}, version = 1, exportSchema = false)
public abstract class NumberTrackDatabase extends RoomDatabase {
    // volatile, so that a thread passing the unsynchronized null check sees a fully built
    // instance.
    private static volatile NumberTrackDatabase INSTANCE;
    static final ExecutorService databaseExecutor = Executors.newFixedThreadPool(4);
    private static String databaseName = "M24_Mobile_Num_Track_History";

    public abstract TrackDao trackDao();

    public static NumberTrackDatabase getInstance(final Context context) {
        if (INSTANCE == null) {
            synchronized (NumberTrackDatabase.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a database.
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity. With
                    // fallbackToDestructiveMigration, a version change that has no migration drops
                    // and recreates the table, so stored history is lost.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), NumberTrackDatabase.class, databaseName).fallbackToDestructiveMigration().build();
                }
            }
        }
        return INSTANCE;
    }
}
