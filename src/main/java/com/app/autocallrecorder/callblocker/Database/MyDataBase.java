/*
 * Keeps a table linking a contact number to an image URI and returns the URI stored for a number,
 * using a database file with the same name and version as AppSQLiteOpenHelper's.
 */
package com.app.autocallrecorder.callblocker.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBase extends SQLiteOpenHelper {
    String createImagesTable = "CREATE TABLE contact_images1(contact_number TEXT PRIMARY KEY,contact_uri TEXT)";
    private Context context;

    public MyDataBase(Context context2) {
        super(context2, "ACR CallBlocker1", null, 1);
        this.context = context2;
    }

    /**
     * Matches contact_number exactly and reads the first row's URI; when no row matches, getString
     * throws and the catch turns that into null.
     */
    public String getContactImageUri(String str) {
        try {
            Cursor query = getReadableDatabase().query("contact_images1", new String[]{"contact_uri"}, "contact_number=?", new String[]{String.valueOf(str)}, null, null, null, null);
            if (query != null) {
                query.moveToFirst();
            }
            return query.getString(0);
        } catch (Exception e) {
            return null;
        }
    }

    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(this.createImagesTable);
    }

    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        onCreate(sQLiteDatabase);
    }
}
