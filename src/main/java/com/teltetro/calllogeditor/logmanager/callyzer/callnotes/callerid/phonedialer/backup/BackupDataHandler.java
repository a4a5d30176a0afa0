/*
 * Reads the device call log newest first into a list with one CallLog object per row. For each row
 * it takes the id, cached name, number, type, date, duration and cached photo URI. Where no photo
 * URI is cached, it falls back to lookupPhotoUri, which asks the contacts phone lookup for the
 * number. Null strings become empty through Utilities.nullToEmpty, except for the id and the
 * duration.
 */
package com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BackupDataHandler {

    public static ArrayList getCallLogs(Context context) {
        ArrayList callLogs = new ArrayList();

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(Calls.CONTENT_URI, null, null, null, Calls.DATE + " DESC ");

        // Column indexes are resolved once before the loop; indexNumber holds the cached name
        // column and indexId the number column.
        int indexNumber = cursor.getColumnIndex(Calls.CACHED_NAME);
        int columnId = cursor.getColumnIndex(Calls._ID);
        int indexId = cursor.getColumnIndex(Calls.NUMBER);
        int indexCallType = cursor.getColumnIndex(Calls.TYPE);
        int indexDate = cursor.getColumnIndex(Calls.DATE);
        int indexDetail = cursor.getColumnIndex(Calls.DURATION);
        int PhotoUri = cursor.getColumnIndex(Calls.CACHED_PHOTO_URI);

        while (cursor.moveToNext()) {
            String id = cursor.getString(columnId);
            String name = Utilities.nullToEmpty(cursor.getString(indexNumber));
            String number = Utilities.nullToEmpty(cursor.getString(indexId));
            String callType = Utilities.nullToEmpty(cursor.getString(indexCallType));
            String callDate = Utilities.nullToEmpty(cursor.getString(indexDate));
            Log.d("TAG", "getCallDetails67: " + callType);
            String callDuration = cursor.getString(indexDetail);
            String profileUrl = Utilities.nullToEmpty(cursor.getString(PhotoUri));
            // A literal "null" string is handled the same as a missing URI.
            if (profileUrl.isEmpty() || profileUrl.equals("null")) {
                profileUrl = lookupPhotoUri(context, number);
            }
            System.out.println("BackupDataHandler.getCallDetails " + profileUrl);
            // Calls.TYPE holds an integer code; an empty value would make parseInt throw
            // NumberFormatException.
            int type = Integer.parseInt(callType);
            SimpleDateFormat dtFormat = new SimpleDateFormat("dd-MM-yyyy");
            CallLog callLog = new CallLog(id, name, number, type, callDuration, callDate, profileUrl);

            callLogs.add(callLog);
        }
        cursor.close();

        return callLogs;
    }

    private static String lookupPhotoUri(Context context, String number) {
        // A null or empty number skips the query and gives an empty string.
        if (number == null || number.isEmpty()) return "";
        // The number is URI-encoded and appended to the phone-lookup filter URI, so the provider
        // matches it against contacts' numbers.
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        String[] projection = {ContactsContract.PhoneLookup.PHOTO_URI};
        // try-with-resources closes the cursor; only the first match is read, and any exception is
        // printed and treated as no photo.
        try (Cursor c = context.getContentResolver().query(
                uri, projection, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                return Utilities.nullToEmpty(c.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
