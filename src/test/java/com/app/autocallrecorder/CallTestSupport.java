/*
 * Shared test set-up for call flows: an inline WorkManager, phone-state broadcasts delivered
 * before the call returns, and a call-log content provider backed by an in-memory SQLite table.
 * CallRecordingTest and CallBlockingTest call initWorkManager before sending broadcasts, and
 * CallRecordingTest drives its calls through phoneState.
 */
package com.app.autocallrecorder;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/** Test seeding for phone calls: the phone-state broadcasts, WorkManager, and a call log. */
public final class CallTestSupport {

    /** The app's manifest start-up provider initializes WorkManager on a device; Robolectric starts no providers. */
    public static void initWorkManager(Context app) {
        // Both executors run each task on the calling thread, so enqueued work finishes before the
        // enqueue call returns and tests need no waiting.
        Configuration config = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // setDelegate replaces the process-wide WorkManager instance, so later getInstance calls
        // in app code get this one; each call replaces the one before.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, config, new WorkManagerTaskExecutor(Runnable::run)));
    }

    /** Sends one PHONE_STATE broadcast to the app's manifest receiver (com.galrifen.callerid.receivers.PhoneCallReceiver). */
    public static void phoneState(Context app, String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        // Robolectric queues broadcast delivery on the main looper. Idling it runs the receiver,
        // and anything the receiver posts there, before this method returns.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system call log (content://call_log/calls) in SQLite, with the columns the app reads. */
    public static class CallLogProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty log and nothing outlives it.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, duration INTEGER, name TEXT, photo_uri TEXT, phone_account_address TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored: every query, whatever its path or id, reads the single calls
            // table, with no grouping.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
            // appended to the request URI as the result.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("calls", null, values)));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns the number of rows removed; update below likewise returns the number of rows
            // changed.
            return db.delete("calls", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("calls", values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
