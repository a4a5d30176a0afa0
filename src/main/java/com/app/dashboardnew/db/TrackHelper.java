/*
 * Runs track-history database work as AsyncTask background work and reports the resulting list to
 * a TrackNumberListener in onPostExecute. Each public method creates and executes one task. Each
 * task constructor first stores the DAO from NumberTrackDatabase in the shared trackDao field, so
 * the field is set before doInBackground reads it. doInBackground makes the DAO calls, and
 * onPostExecute passes the list to onTrackListChanged. The helper itself is a singleton created on
 * first request.
 */
package com.app.dashboardnew.db;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.dashboardnew.interfaces.TrackNumberListener;

import java.util.Collections;
import java.util.List;

public class TrackHelper {

    /**
     * Reassigned by every task constructor; each assignment gets the same DAO, because the
     * database and its trackDao() both return cached instances.
     */
    private TrackDao trackDao;
    private static TrackHelper instance;

    /**
     * Creates the helper on first call and returns the same one afterwards.
     */
    public static TrackHelper getInstance() {
        if (instance == null) {
            synchronized (TrackHelper.class) {
                try {
                    if (instance == null) {
                        instance = new TrackHelper();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        return instance;
    }

    public void clearAll(Context context, TrackNumberListener chatLoadedListener) {
        // Deletes every stored row, then reports an empty list to the listener.
        new ClearAllListAsyncTask(context, chatLoadedListener).execute();
    }

    public void getAll(Context context, TrackNumberListener chatLoadedListener) {
        // Reports all stored rows, reversed from query order.
        new GetAllListAsyncTask(context, chatLoadedListener).execute();
    }

    //insertTrack inserts the number unless it is already tracked, then reports the full list
    public void insertTrack(Context context, TrackHistoryFilter chatHistory, TrackNumberListener chatLoadedListener) {
        new insertTrackNumberAsyncTask(context, chatHistory, chatLoadedListener).execute();
    }


    private class GetAllListAsyncTask extends AsyncTask<Void, Void, List<TrackHistoryFilter>> {

        private TrackNumberListener callRecordLoadedListener;

        private GetAllListAsyncTask(Context context, TrackNumberListener callRecordLoadedListener) {
            trackDao = NumberTrackDatabase.getInstance(context).trackDao();
            this.callRecordLoadedListener = callRecordLoadedListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<TrackHistoryFilter> doInBackground(Void... voids) {
            List<TrackHistoryFilter> list = trackDao.getAll();
            // Reverses the rows in place, so rows returned as 1, 2, 3 reach the listener as 3, 2,
            // 1.
            Collections.reverse(list);
            return list;
        }

        @Override
        protected void onPostExecute(List<TrackHistoryFilter> callRecordList) {
            super.onPostExecute(callRecordList);
            // The listener must not be null, since it is called without a check.
            callRecordLoadedListener.onTrackListChanged(callRecordList);
        }
    }

    private class ClearAllListAsyncTask extends AsyncTask<Void, Void, List<TrackHistoryFilter>> {

        private TrackNumberListener callRecordLoadedListener;

        private ClearAllListAsyncTask(Context context, TrackNumberListener callRecordLoadedListener) {
            trackDao = NumberTrackDatabase.getInstance(context).trackDao();
            this.callRecordLoadedListener = callRecordLoadedListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<TrackHistoryFilter> doInBackground(Void... voids) {
            // Reads all rows and deletes them one by one by id, each delete as its own write; the
            // returned list still holds the deleted rows.
            List<TrackHistoryFilter> list = trackDao.getAll();
            for (TrackHistoryFilter callRecord : list) {
                trackDao.deleteById(callRecord.getId());
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TrackHistoryFilter> callRecordList) {
            super.onPostExecute(callRecordList);
            // The list is emptied before delivery, so the listener receives an empty list after a
            // clear.
            callRecordList.clear();
            callRecordLoadedListener.onTrackListChanged(callRecordList);
        }
    }

    private class insertTrackNumberAsyncTask extends AsyncTask<Void, Void, List<TrackHistoryFilter>> {
        private TrackNumberListener listener;
        private TrackHistoryFilter filter;

        private insertTrackNumberAsyncTask(Context context, TrackHistoryFilter callRecord, TrackNumberListener callRecordLoadedListener) {
            trackDao = NumberTrackDatabase.getInstance(context).trackDao();
            this.filter = callRecord;
            this.listener = callRecordLoadedListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<TrackHistoryFilter> doInBackground(Void... voids) {
            // An exact match on the contact number decides whether to insert; a null number never
            // matches, so a filter with a null number is inserted every time.
            List<TrackHistoryFilter> historyNumbers = trackDao.findByContactNumber(filter.getContactNumber());
            if (historyNumbers.size() == 0) {
                trackDao.insert(filter);
            }

            Log.d("insertTrackNumberAsync", "Test doInBackground track count..." + historyNumbers.size() + "  " + trackDao.getAll().size());
            // Unlike GetAllListAsyncTask, this list is not reversed, so it reaches the listener in
            // query order.
            return trackDao.getAll();
        }

        @Override
        protected void onPostExecute(List<TrackHistoryFilter> callRecordList) {
            super.onPostExecute(callRecordList);
            listener.onTrackListChanged(callRecordList);
        }
    }

}
