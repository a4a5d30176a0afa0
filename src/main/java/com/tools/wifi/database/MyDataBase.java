/*
 * Keeps scanned devices in a SQLite table keyed by address, with one row per address. saveScan
 * inserts or replaces a row, and updateScan rewrites the row whose address matches. onCreate
 * builds the table the first time the database "Wifi Password" is opened at version 1. Each write
 * method opens the writable database and closes it when done.
 */
package com.tools.wifi.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tools.wifi.model.WifiScan;

public class MyDataBase extends SQLiteOpenHelper {

    public void saveScan(WifiScan data) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wifi_address",data.getAddress());
        values.put("wifi_device",data.getDevice());
        values.put("wifi_mac",data.getMac());
       // CONFLICT_REPLACE means that saving an address that already exists replaces the old row
       // instead of failing. The returned row id, or -1 on error, is only printed.
       long saveId =  database.insertWithOnConflict("wifi_password",null,values, SQLiteDatabase.CONFLICT_REPLACE);
        System.out.println("here is the long id " + saveId);
        database.close();
    }


    public void updateScan(String address,String device,String mac) {
        SQLiteDatabase database = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("wifi_address",address);
        contentValues.put("wifi_device",device);
        contentValues.put("wifi_mac",mac);
        String selection = "wifi_address = ?";
        // Rows are matched on the address, so in practice only the name and MAC change. If no row
        // has that address, nothing is written.
        database.update("wifi_password", contentValues, selection, new String[]{address});
        database.close();
    }

    public MyDataBase(Context context) {
        super(context, "Wifi Password", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The PRIMARY KEY on wifi_address is what makes the replace-on-conflict in saveScan keep
        // one row per address.
        db.execSQL("CREATE TABLE wifi_password(wifi_address TEXT PRIMARY KEY,wifi_device TEXT,wifi_mac TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
