/*
 * Opens the SQLite database "ContactCache" at version 1, which holds one table, contact_images,
 * keyed by contact_number with a contact_uri string. getContactUri looks up that URI for a number.
 */
package com.q4u.autodelete.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBase extends SQLiteOpenHelper {

    String createSql = "CREATE TABLE contact_images("
            + "contact_number TEXT PRIMARY KEY,"
            + "contact_uri TEXT"
            + ")";

    private Context context;

    public MyDataBase(Context context) {

        super(context, "ContactCache", null, 1);
        this.context = context;
    }

    /**
     * Returns the first matching row's URI, or null: with no match moveToFirst leaves the cursor
     * before the first row, reading column 0 then throws, and the empty catch returns the initial
     * null.
     */
    public String getContactUri(String contactName) {
        String contactURi = null;
        try {
            Cursor cursor;


            cursor = this.getReadableDatabase().query("contact_images", new String[]{"contact_uri"}, "contact_number=?", new String[]{String.valueOf(contactName)}, null, null, null, null);

            if (cursor != null)
                cursor.moveToFirst();
            contactURi = cursor.getString(0);
        } catch (Exception e) {

        }
        return contactURi;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSql);

    }

    /**
     * Runs the create statement again on a version change without dropping contact_images first.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Create tables again
        onCreate(db);
    }

}
