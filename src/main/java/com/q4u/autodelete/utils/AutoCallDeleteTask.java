/*
 * Background WorkManager job that handles one phone number taken from its input data. doWork calls
 * removeAutoCallLog, which checks the number against the auto-removal database, writes a history
 * row and then calls deleteCallLogByNumber. That method checks permissions first and removes the
 * newest call-log entry only when it has exactly that number. Utils.scheduleAutoCallDelete
 * enqueues this job with the phoneNumber key.
 */
package com.q4u.autodelete.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.models.UserDetails;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AutoCallDeleteTask extends Worker {
    private final Context context;
    private final String logTag = "AutoCallDeleteTask";
    private MyDataBaseContact dbContact;
    private final String phoneNumber;

    public AutoCallDeleteTask(@NonNull Context context, @NonNull androidx.work.WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.dbContact = new MyDataBaseContact(context);
        // The key must match the one Utils.scheduleAutoCallDelete writes. Missing data gives null,
        // which doWork skips.
        this.phoneNumber = params.getInputData().getString("phoneNumber");
    }

    private void deleteCallLogByNumber(Context context, String phoneNumber) {
        if (hasCallPermission(context)) {

            // Sorting by date DESC puts the newest call at position 0.
            Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC");
            int date_idx = cursor.getColumnIndex(CallLog.Calls.DATE);
            int number_idx = cursor.getColumnIndex(CallLog.Calls.NUMBER);
            int id_idx = cursor.getColumnIndex(CallLog.Calls._ID);
            // The loop visits every row but can delete only row 0, and only on exact string
            // equality. If the newest call came from another number, or from "+1 555" when "+1555"
            // was given, nothing is deleted.
            while (cursor.moveToNext()) {
                String number = cursor.getString(number_idx);
                String id = cursor.getString(id_idx);
                // only the newest log entry is removed
                if (number.equals(phoneNumber) && cursor.getPosition() == 0) {
                    Log.d(logTag, "DeleteCallLogByNumber: delete..." + cursor.getPosition() + " " + phoneNumber + " " + number);
                    // Deletes by the row's _ID. LIKE with no wildcards matches that id only.
                    String selection = CallLog.Calls._ID + " LIKE ?";
                    context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, selection, new String[]{id});
                }
            }
        }

    }

    /**
     * Same rule as PhoneCallReceiver.isNumberBlocked: blocked only when the stored stripped number
     * is a substring of the given number.
     */
    private boolean isNumberBlocked(String phoneNumber) {
        UserDetails details = dbContact.findContactByNumber(phoneNumber);
        if (details != null) {
            if (phoneNumber.contains(details.getStrippedNumber())) {
                Log.d(logTag, "isNumberBlocked: " + details + " " + details.getStrippedNumber() + " " + phoneNumber + " " + phoneNumber.contains(details.getStrippedNumber()));
                return true;
            } else return false;
        } else return false;
    }

    /**
     * checkSelfPermission exists only from API 23, as the annotation states.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean hasCallPermission(Context context) {
        // Both permissions are required because the log is first queried and then deleted from.
        if (context.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

            return true;
        }
        // Permissions can only be requested from an Activity. A Worker is normally given an
        // application context, which is not an Activity.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG}, 1);
        }

        // Returns false even after a request, because any grant arrives later through the
        // Activity's result callback.
        return false;
    }

    private void removeAutoCallLog(Context context, String phoneNumber) {
        if (dbContact == null) {
            dbContact = new MyDataBaseContact(context);
        }
        if (phoneNumber != null) {
            // The log line below runs the database lookup a second time.
            if (isNumberBlocked(phoneNumber)) {
                Log.d(logTag, "removeAutoCallLog: isNumberBlocked " + phoneNumber + " " + isNumberBlocked(phoneNumber));
                Calendar cal = Calendar.getInstance();
                // time and date of the removed call
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String ampm;
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    ampm = "AM";
                } else {
                    ampm = "PM";
                }
                String formattedDate = sdf.format(cal.getTime()) + " " + ampm;


                // adding data to the call history database
                UserDetails details = new UserDetails(phoneNumber, phoneNumber, formattedDate + " " + ampm);
                // History is written before deletion, so the row exists even when permission is
                // missing and nothing is deleted.
                dbContact.addToHistory(details);
                deleteCallLogByNumber(context, phoneNumber);
            }
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        // Null or empty input ends the job without doing anything.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            removeAutoCallLog(context, phoneNumber);
        }

        // Success is reported in every case, so WorkManager never retries this job.
        return Result.success();
    }

}
