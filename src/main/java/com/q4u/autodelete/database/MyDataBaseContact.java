/*
 * Keeps blocked contacts and a block history in two SQLite tables of the "ContactCache.db"
 * database. Each method taking a number removes its spaces, and all but searchHistory also keep
 * only the last 10 characters, so numbers with and without a country prefix map to the same key.
 * The static contactsChanged flag is raised by adding or deleting contacts and cleared when
 * getAllContacts reloads them. findContactByNumber falls back to ever shorter prefixes when no
 * exact match exists, while searchHistory filters history rows by prefix in Java.
 */
package com.q4u.autodelete.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.q4u.autodelete.models.UserDetails;

import java.util.ArrayList;
import java.util.List;

public class MyDataBaseContact extends SQLiteOpenHelper {


    String createContactsSql = "CREATE TABLE contacts(id INTEGER PRIMARY KEY,name TEXT,phone_number TEXT,phone_number_original TEXT,blocked_timestamp TEXT, TEXT)";
    String createHistorySql = "CREATE TABLE contactshistory(id INTEGER PRIMARY KEY,phone_number TEXT,phone_number_original TEXT,blocked_timestamp TEXT, TEXT)";
    private Context context;
    /**
     * Set true by addContact and deleteContact and false at the start of getAllContacts, so a
     * reader can tell whether contacts changed since the last full load; being static, it is
     * shared by every instance.
     */
    public static boolean contactsChanged = false;

    public MyDataBaseContact(Context context) {
        super(context, "ContactCache.db", null, 1);
        this.context = context;
    }

    /**
     * Normalizes the stripped number in place on the passed object, so the caller sees it changed;
     * e.g. "+44 1234 567890" becomes "+441234567890" (13 characters) and then "1234567890".
     */
    public void addContact(UserDetails userDetails) {
        // Spaces are removed first, then only the last 10 characters are kept.
        userDetails.setStrippedNumber(userDetails.getStrippedNumber().replace(" ", ""));
        int pos = userDetails.getStrippedNumber().length();
        if (pos > 10)
            userDetails.setStrippedNumber(userDetails.getStrippedNumber().substring(pos - 10));

        // The row keeps the normalized number, used by every lookup, next to the original number,
        // and stores getDate().toString() as text.
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", userDetails.getName());
        values.put("phone_number", userDetails.getStrippedNumber()); // Contact Phone
        values.put("phone_number_original", userDetails.getNumber()); // Contact Phone
        values.put("blocked_timestamp", userDetails.getDate().toString());
        // Inserting Row
        database.insert("contacts", null, values);
        database.close(); // Closing database connection
        contactsChanged = true;

    }

    /**
     * Same normalization as addContact, written to contactshistory with no name column, and
     * contactsChanged is left untouched.
     */
    public void addToHistory(UserDetails userDetails) {
        userDetails.setStrippedNumber(userDetails.getStrippedNumber().replace(" ", ""));
        int pos = userDetails.getStrippedNumber().length();
        if (pos > 10)
            userDetails.setStrippedNumber(userDetails.getStrippedNumber().substring(pos - 10));

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("phone_number", userDetails.getStrippedNumber()); // Contact Phone
        values.put("phone_number_original", userDetails.getNumber()); // Contact Phone
        values.put("blocked_timestamp", userDetails.getDate().toString());
        // Inserting Row
        database.insert("contactshistory", null, values);
        database.close(); // Closing database connection

    }

    /**
     * Normalizes like addContact so the key matches the stored phone_number, then deletes every
     * row with that key.
     */
    public void deleteContact(String phoneNumber) {

        phoneNumber = phoneNumber.replace(" ", "");
        int pos = phoneNumber.length();
        if (pos > 10) {
            phoneNumber = phoneNumber.substring(pos - 10);
        }

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("contacts", "phone_number" + " = ?", new String[]{String.valueOf(phoneNumber)});
        db.close();
        contactsChanged = true;
    }

    public UserDetails findContactByNumber(String phoneNumber) {

        // An empty number skips the lookup and returns null.
        if (!phoneNumber.isEmpty()) {
            phoneNumber = phoneNumber.replace(" ", "");
            int pos = phoneNumber.length();
            if (pos > 10)
                phoneNumber = phoneNumber.substring(pos - 10);


            SQLiteDatabase database = this.getReadableDatabase();
            Cursor cursor = database.query("contacts", new String[]{"id", "name", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number" + "=?", new String[]{String.valueOf(phoneNumber)}, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                UserDetails userDetails = new UserDetails(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                cursor.close();
                database.close();
                return userDetails;

            } else {

                // On no exact match, drop the last character and retry; e.g. searching
                // "1234567890" against a stored "12345" tries "123456789", "12345678" and so on
                // until "12345" matches, and a miss down to the empty string ends in null.
                pos = phoneNumber.length();
                String smsetStrippedNumber = phoneNumber.substring(0, pos - 1);

                cursor = queryContactsByNumber(database, smsetStrippedNumber);

                // Drop trailing digits until a stored number matches
                while (smsetStrippedNumber.length() > 0 && (cursor == null || cursor.getCount() <= 0)) {
                    smsetStrippedNumber = smsetStrippedNumber.substring(0, smsetStrippedNumber.length() - 1);
                    cursor = queryContactsByNumber(database, smsetStrippedNumber);
                }
                // If even the last, shortest query finds nothing, control falls through to return
                // null.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    UserDetails userDetails = new UserDetails(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
                    cursor.close();
                    database.close();
                    return userDetails;
                }
            }

        }
        return null;

    }

    /**
     * Exact-match query on phone_number returning the five columns, in the order the UserDetails
     * constructor reads them.
     */
    private Cursor queryContactsByNumber(SQLiteDatabase database, String strippedNumber) {
        return database.query("contacts", new String[]{"id", "name", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number" + "=?", new String[]{String.valueOf(strippedNumber)}, null, null, null, null);
    }

    /**
     * Clears contactsChanged before reading, then builds one UserDetails per row from columns 0 to
     * 4 (id, name, normalized number, original number, timestamp); any exception is logged and the
     * rows gathered so far are returned.
     */
    public List getAllContacts() {

        MyDataBaseContact.contactsChanged = false;
        ArrayList results = new ArrayList();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM contacts", null);
            if (cursor.moveToFirst()) {
                System.out.println("mydatabase problem occurs..." + cursor.moveToFirst());
                do {
                    System.out.println("mydatabase problem occurs do...");

                    int id = Integer.parseInt(cursor.getString(0));
                    String contactName = cursor.getString(1);
                    String contactNo = cursor.getString(2);
                    String contactOriginal = cursor.getString(3);
                    String date_blocked = cursor.getString(4);
                    System.out.println("mydatabase problem occurs..." + contactName + "  " + contactNo + "  " + contactOriginal + "  ");
                    results.add(new UserDetails(id, contactName, contactNo, contactOriginal, date_blocked));
                } while (cursor.moveToNext());
            }
            cursor.close(); // Closing database cursor
            db.close();
            return results;
        } catch (Exception e) {
            Log.e("all_contact", "" + e);
        }
        return results;
    }

    /**
     * Normalizes like addContact and returns every history row whose stored number equals the
     * result, built with the four-argument UserDetails; no match gives an empty list.
     */
    public List getHistory(String pNumber) {
        ArrayList results = new ArrayList();
        String phone_number = pNumber;

        phone_number = phone_number.replace(" ", "");
        int len = phone_number.length();
        if (len > 10) {
            phone_number = phone_number.substring(len - 10);
        }

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("contactshistory", new String[]{"id", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number" + "=?",
                new String[]{String.valueOf(phone_number)}, null, null, null, null);


        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {

                    int id = Integer.parseInt(cursor.getString(0));
                    String contactNo = cursor.getString(1);
                    String contactOriginal = cursor.getString(2);
                    String date_blocked = cursor.getString(3);
                    results.add(new UserDetails(id, contactNo, contactOriginal, date_blocked));
                } while (cursor.moveToNext());
            }
            cursor.close(); // Closing database cursor
            db.close();
            return results;
        } else {

            return results;
        }
    }

    /**
     * The input only loses its spaces, not its length; every history row is read and kept when its
     * number starts with the input, e.g. "98 7" becomes "987" and matches a stored "9876543210".
     */
    public List searchHistory(String phone_number) {

        ArrayList results = new ArrayList();

        phone_number = phone_number.replace(" ", "");
        System.out.println("DataBase Issue onupgrade...contacts");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM contactshistory", null);
        System.out.println("DataBasehistory Issue.Get_Contact....." + cursor.getCount());

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                System.out.println("DataBasehistory problem occurs..." + cursor.moveToFirst());
                do {

                    int id = Integer.parseInt(cursor.getString(0));
                    String contactNo = cursor.getString(1);
                    String contactOriginal = cursor.getString(2);
                    String date_blocked = cursor.getString(3);
                    System.out.println("DataBasehistory problem occurs...  " + contactNo + "  " + contactOriginal + "  " + phone_number);
                    if (contactNo.startsWith(phone_number)) {
                        results.add(new UserDetails(id, contactNo, contactOriginal, date_blocked));
                    }

                } while (cursor.moveToNext());
            }
            cursor.close(); // Closing database cursor
            db.close();

            return results;
        } else {

            return results;
        }
    }

    /**
     * Creates both tables when the database file is first opened.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createContactsSql);
        db.execSQL(createHistorySql);
    }

    /**
     * Any version change drops both tables and recreates them empty, discarding stored contacts
     * and history.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS contacts");
        db.execSQL("DROP TABLE IF EXISTS contactshistory");

        onCreate(db);
    }

}
