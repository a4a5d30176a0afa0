/*
 * Stores the user's block list and a log of blocked calls in one SQLite database, and ends an
 * incoming call when its number matches the list. blockIncomingCall asks isNumberBlocked, which
 * relies on getContact's space stripping, last-ten-character cut and prefix search, then ends the
 * call and hands the number to a background task that appends a history row through
 * addContactHistory. Insert, delete and lookup cut numbers with the same rule, so the stored
 * phone_number column holds what the searches compare against. The static contactsChanged flag is
 * raised by addContact and deleteContact and lowered by getAllContacts, so list screens can tell
 * when to reload.
 */
package com.app.autocallrecorder.callblocker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;
import com.app.autocallrecorder.utils.DebugLogger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppSQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * Shared by every instance and by the background task, which uses it to format the time stamp
     * written to each history row.
     */
    static private final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss a", Locale.US);
    /**
     * Static, so a change made through any helper instance is seen by all; it stays true until the
     * next getAllContacts call.
     */
    public static boolean contactsChanged = false;
    /**
     * One list object is reused by getAllContacts and getContactHistory: each call clears and
     * refills it and returns the same reference, so a list a caller got earlier changes when
     * either method runs again.
     */
    private final ArrayList contacts = new ArrayList();
    /**
     * The column order here fixes the indexes 0 to 4 that getAllContacts reads with getString.
     */
    String createContactsTable = "CREATE TABLE contacts1(id INTEGER PRIMARY KEY," + "name TEXT," + "phone_number TEXT," + "phone_number_original TEXT," + "blocked_timestamp TEXT," + " TEXT)";
    String createContactsHistoryTable = "CREATE TABLE contactshistory1(id INTEGER PRIMARY KEY," + "phone_number TEXT," + "phone_number_original TEXT," + "blocked_timestamp TEXT," + " TEXT)";
    public AppSQLiteOpenHelper(Context context) {
        // A plain name keeps the database in the app's private databases folder, out of other
        // apps' reach, and the same file is opened on every run.
        super(context, "ACR CallBlocker1", null, 1);
    }

    /**
     * Lets the nested static task reach the private shared formatter.
     */
    static DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * Does nothing for a null context or an empty number. A history row is queued only after
     * endCall returns; an exception from the reflection or from endCall is logged and also skips
     * the history write.
     */
    public static void blockIncomingCall(Context context, String str) {
        DebugLogger.log("OutgoingReceiver", "Hello in incomingCallAlert " + str);
        if (context != null && str != null && !str.isEmpty()) {
            AppSQLiteOpenHelper appSQLiteOpenHelper = new AppSQLiteOpenHelper(context);
            if (isNumberBlocked(str, appSQLiteOpenHelper)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    // Ends the call through the hidden ITelephony interface
                    Method declaredMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                    declaredMethod.setAccessible(true);
                    ((ITelephony) declaredMethod.invoke(telephonyManager)).endCall();
                    DebugLogger.logError("AppSQLiteOpenHelper", "Hello in verifyNumberBlocking");
                    // The helper is passed only through a WeakReference and nothing else holds it
                    // once this method returns, so if it is collected before the task runs,
                    // doInBackground returns without writing the row.
                    new VerifyNumberBlockingAsyncTask(new WeakReference(appSQLiteOpenHelper)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, str);
                } catch (Exception unused) {
                    DebugLogger.logError("AppSQLiteOpenHelper", "Error in verifyNumberBlocking");
                }
            }
        }
    }

    /**
     * getContact may return a row whose number is only a prefix of the caller's last ten
     * characters; contains then tests that stored number against str exactly as given. Example:
     * "+91 98765 43210" is cut to "9876543210", a stored "98765" is found on the fifth shorter
     * try, and the raw string contains "98765", so the number counts as blocked.
     */
    public static boolean isNumberBlocked(String str, AppSQLiteOpenHelper appSQLiteOpenHelper) {
        UserDetails contact = appSQLiteOpenHelper.getContact(str);
        return contact != null && str.contains(contact.getNormalizedNumber());
    }

    /**
     * Changes the caller's UserDetails in place when the number is cut, and stores the date
     * through its toString rather than the shared formatter. Example: "+91 98765 43210" loses its
     * spaces to become "+919876543210", 13 characters, and substring(3) keeps "9876543210"; a
     * number of ten or fewer characters after space removal is stored unchanged.
     */
    public void addContact(UserDetails userDetails) {
        // Spaces are removed before the cut, so a long number is stored as the same 10
        // characters that getContact searches for.
        int length = userDetails.getNormalizedNumber().replace(" ", "").length();
        if (length > 10) {
            userDetails.setNormalizedNumber(userDetails.getNormalizedNumber().replace(" ", "").substring((length - 10)));
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", userDetails.getName());
        contentValues.put("phone_number", userDetails.getNormalizedNumber());

        contentValues.put("phone_number_original", userDetails.getNumber());
        contentValues.put("blocked_timestamp", userDetails.getDate().toString());
        writableDatabase.insert("contacts1", null, contentValues);
        writableDatabase.close();
        contactsChanged = true;
    }

    /**
     * Applies the same ten-character cut as addContact and writes to the history table, which has
     * no name column; contactsChanged is left alone because the block list itself does not change.
     */
    public void addContactHistory(UserDetails userDetails) {
        int length = userDetails.getNormalizedNumber().replace(" ", "").length();
        if (length > 10) {
            userDetails.setNormalizedNumber(userDetails.getNormalizedNumber().replace(" ", "").substring((length - 10)));
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("phone_number", userDetails.getNormalizedNumber());
        contentValues.put("phone_number_original", userDetails.getNumber());
        contentValues.put("blocked_timestamp", userDetails.getDate().toString());
        writableDatabase.insert("contactshistory1", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Strips spaces and keeps the last ten characters, the rule addContact uses, then removes
     * every contacts1 row whose stored number equals the result; a number with no row deletes
     * nothing.
     */
    public void deleteContact(String str) {
        String replace = str.replace(" ", "");
        int length = replace.length();
        if (length > 10) {
            replace = replace.substring(length - 10);
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("contacts1", "phone_number = ?", new String[]{String.valueOf(replace)});
        writableDatabase.close();
        contactsChanged = true;
    }


    /**
     * Returns the first row whose phone_number exactly equals the cut number, else the first row
     * matching the longest shorter prefix; null when nothing matches or any step throws. The
     * fields are read in queryContact's projection order: id, name, phone_number,
     * phone_number_original, blocked_timestamp.
     */
    synchronized public UserDetails getContact(String number) {
        try {
            String number2 = number.replace(" ", "");
            int length = number2.length();
            if (length > 10) {
                number2 = number2.substring(length - 10);
            }
            SQLiteDatabase readableDatabase = getReadableDatabase();
            Cursor queryContact = queryContact(readableDatabase, number2);
            try {
                if (queryContact != null && queryContact.getCount() > 0) {
                    queryContact.moveToFirst();
                    UserDetails details = new UserDetails(Integer.parseInt(queryContact.getString(0)), queryContact.getString(1), queryContact.getString(2), queryContact.getString(3), queryContact.getString(4));
                    // The cursor and database are closed whether or not a match is found.
                    queryContact.close();
                    readableDatabase.close();
                    return details;
                }
                // No exact match: retry with ever shorter prefixes of the number
                String substring = number2.substring(0, number2.length() - 1);
                if (queryContact != null) queryContact.close();
                Cursor queryContact2 = queryContact(readableDatabase, substring);
                // Each pass drops one trailing digit, so "9876543210" tries "987654321",
                // "98765432", and so on down to "". A stored single digit can therefore match many
                // numbers. Each cursor is closed before the next is opened.
                while (substring.length() > 0 && (queryContact2 == null || queryContact2.getCount() <= 0)) {
                    substring = substring.substring(0, substring.length() - 1);
                    if (queryContact2 != null) queryContact2.close();
                    Cursor queryContact3 = queryContact(readableDatabase, substring);
                    Log.d("TAG", "incomingCallCheck: ---loop--- ");
                    queryContact2 = queryContact3;
                }
                Log.d("TAG", "incomingCallCheck: >> " + queryContact2.getCount());
                if (queryContact2.getCount() > 0) {
                    queryContact2.moveToFirst();
                    UserDetails details = new UserDetails(Integer.parseInt(queryContact2.getString(0)), queryContact2.getString(1), queryContact2.getString(2), queryContact2.getString(3), queryContact2.getString(4));
                    queryContact2.close();
                    readableDatabase.close();
                    return details;
                }
                queryContact2.close();
                readableDatabase.close();
            } catch (Exception e) {
                DebugLogger.logError("AppSQLiteOpenHelper", "Error in Get_Contact " + e.getMessage());
            }
        } catch (Exception e2) {
            DebugLogger.logError("AppSQLiteOpenHelper", "Error in Get_Contact " + e2.getMessage());
        }
        return null;
    }

    /**
     * An exact equality test with the number bound as an argument, so the number is never spliced
     * into the SQL text.
     */
    private Cursor queryContact(SQLiteDatabase sQLiteDatabase, String str) {
        return sQLiteDatabase.query("contacts1", new String[]{"id", "name", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number=?", new String[]{String.valueOf(str)}, null, null, null, null);
    }

    /**
     * Rows come back in table order; if parsing or the query throws midway, the rows collected so
     * far are returned.
     */
    public List getAllContacts() {
        contactsChanged = false;
        try {
            contacts.clear();
            SQLiteDatabase writableDatabase = getWritableDatabase();
            Cursor rawQuery = writableDatabase.rawQuery("SELECT  * FROM contacts1", null);
            if (rawQuery.moveToFirst()) {
                System.out.println("mydatabase problem occurs..." + rawQuery.moveToFirst());
                do {
                    System.out.println("mydatabase problem occurs do...");
                    int parseInt = Integer.parseInt(rawQuery.getString(0));
                    String string = rawQuery.getString(1);
                    String string2 = rawQuery.getString(2);
                    String string3 = rawQuery.getString(3);
                    String string4 = rawQuery.getString(4);
                    System.out.println("mydatabase problem occurs..." + string + "  " + string2 + "  " + string3 + "  ");
                    contacts.add(new UserDetails(parseInt, string, string2, string3, string4));
                } while (rawQuery.moveToNext());
            }
            rawQuery.close();
            writableDatabase.close();
            return contacts;
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
            return contacts;
        }
    }

    /**
     * Uses the four-argument UserDetails constructor because history rows have no name column, and
     * returns the shared list, empty when no history row matches.
     */
    public List getContactHistory(String str) {
        contacts.clear();
        String replace = str.replace(" ", "");
        int length = replace.length();
        if (length > 10) {
            replace = replace.substring((length - 10));
        }
        SQLiteDatabase readableDatabase = getReadableDatabase();
        Cursor query = readableDatabase.query("contactshistory1", new String[]{"id", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number=?", new String[]{String.valueOf(replace)}, null, null, null, null);
        System.out.println("mydatabase history insertion is done.Get_Contact....." + query.getCount());
        if (query.getCount() > 0) {
            if (query.moveToFirst()) {
                do {
                    int parseInt = Integer.parseInt(query.getString(0));
                    String string = query.getString(1);
                    String string2 = query.getString(2);
                    String string3 = query.getString(3);
                    System.out.println("mydatabase history insertion is done.DataBasehistory...  " + string + "  " + string2 + "  " + string3);
                    contacts.add(new UserDetails(parseInt, string, string2, string3));
                } while (query.moveToNext());
            }
            query.close();
            readableDatabase.close();
            return contacts;
        }
        return contacts;
    }

    /**
     * Runs when the database file is first created, making both tables together.
     */
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(this.createContactsTable);
        sQLiteDatabase.execSQL(this.createContactsHistoryTable);
    }

    /**
     * Drops both tables before recreating them, so a version bump discards the block list and the
     * whole history.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {

        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "contacts1");
        sQLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "contactshistory1");
        onCreate(sQLiteDatabase);

    }

    /**
     * Writes the history row off the main thread through a weakly held helper.
     */
    private static class VerifyNumberBlockingAsyncTask extends AsyncTask<String, Void, String> {
        private final WeakReference helperRef;

        @Override
        protected String doInBackground(String... strArr) {
            String str = strArr[0];
            if (TextUtils.isEmpty(str) || this.helperRef.get() == null) {
                return null;
            }

            AppSQLiteOpenHelper helper = (AppSQLiteOpenHelper) this.helperRef.get();
            Calendar instance = Calendar.getInstance();
            // The time stamp is read from the clock when the task runs, not when the call arrived.
            String format = getDateFormat().format(instance.getTime());
            // Passes the raw number as both number fields; addContactHistory then cuts the
            // normalized copy to ten characters.
            helper.addContactHistory(new UserDetails(str, str, format));

            return null;
        }

        private VerifyNumberBlockingAsyncTask(WeakReference weakReference) {
            this.helperRef = weakReference;

        }
    }
}
