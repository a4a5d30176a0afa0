/*
 * Keeps one table that maps a contact number (the primary key) to a stored image URI, in a
 * database file on external storage, and reads one URI back by number.
 */
package com.app.dashboardnew.callblocker.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;

public class MyDataBase extends SQLiteOpenHelper {

	private Context context;
	String createImagesSql="CREATE TABLE contact_images1"
	+"("
			+"contact_number"+" TEXT PRIMARY KEY"
			+","
			+ "contact_uri"+" TEXT"
			+")";

	public MyDataBase(Context contxt1) {
		// The name handed to the helper is an absolute path on external storage, so the database
		// file sits outside app-private storage; the schema version is 1.
		super(contxt1, Environment.getExternalStorageDirectory()+File.separator
				+"ACR Database1"+File.separator+"ACR CallBlocker1", null, 1);
		this.context=contxt1;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createImagesSql);
	}

	// Updating database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Create tables again
		onCreate(db);
	}



    /**
     * Returns null when no row matches: moveToFirst fails, getString then throws, and the catch
     * leaves uri at null.
     */
    public  String getContactImageUri(String contact_number){
		String uri = null;
        try{
        	SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("contact_images1",
				new String[] {
                    "contact_uri"},
				"contact_number" +  "=?",
				new String[] {
                    String.valueOf(contact_number)},
				null, null, null, null);

        if(cursor!=null)
        {
            cursor.moveToFirst();
        }
        uri=cursor.getString(0);

		}catch (Exception e){

		}
        return uri;
	}
}
