/*
 * Stores blocked phone numbers in one SQLite table and a log of blocked call attempts in another,
 * keyed by a normalized number that has its spaces removed and only its last 10 characters kept.
 * Insert, delete and lookup methods each normalize the number the same way, so stored and queried
 * values line up, and each opens and closes the database per call. Adding or deleting a blocked
 * number sets the static dataChanged flag, and getAllContacts clears it. getAllContacts and
 * getContactHistory both refill and return the same contacts list, so a list returned earlier
 * changes on the next call. A background task uses the shared date format to log a dialed number
 * into the history table.
 */
package com.app.dashboardnew.callblocker.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.app.autocallrecorder.utils.DebugLogger;
import com.app.dashboardnew.callblocker.callblocking.UserDetails;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppSQLiteOpenHelper extends SQLiteOpenHelper {

	/**
	 * Shared by the background task to stamp history rows with the current time.
	 */
	private static final DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy, HH:mm:ss a", Locale.US);
	/**
	 * Set to true by insertContact and deleteContact and reset by getAllContacts, so a caller can
	 * check whether the blocked list needs reloading.
	 */
	public static boolean dataChanged = false;

	String createContactsSql = "CREATE TABLE contacts1(id INTEGER PRIMARY KEY,name TEXT,phone_number TEXT,phone_number_original TEXT,blocked_timestamp TEXT, TEXT)";
	String createHistorySql = "CREATE TABLE contactshistory1(id INTEGER PRIMARY KEY,phone_number TEXT,phone_number_original TEXT,blocked_timestamp TEXT, TEXT)";
	/**
	 * Reused as the return value of both list queries; it is cleared at the start of each, so
	 * callers that keep a reference see it overwritten.
	 */
	private final ArrayList contacts = new ArrayList();

	public AppSQLiteOpenHelper(Context context) {
		// A plain name keeps the database in the app's private databases folder, out of other apps' reach.
		super(context, "ACR CallBlocker1", null, 1);
	}

	/**
	 * Creates both tables on first open; the column order here fixes the cursor indexes that the
	 * read methods use.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createContactsSql);
		db.execSQL(createHistorySql);
	}

	// Updating database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS contacts1");
		db.execSQL("DROP TABLE IF EXISTS contactshistory1");
		// Create tables again
		onCreate(db);
	}

	/**
	 * Normalizes the number in place on the passed object, so the caller sees the shortened value
	 * afterwards. For "+1 555 123 4567", stripping spaces gives "+15551234567" (12 characters),
	 * and substring(2) keeps "5551234567". If 10 or fewer characters remain, the normalized number
	 * is stored unchanged, spaces included.
	 */
	public void insertContact(UserDetails ui) {

		int length = ui.getNormalizedNumber().replace(" ", "").length();
		if (length > 10) {
			length = length - 10;
			String maskedString = ui.getNormalizedNumber().replace(" ", "").substring(length);
			ui.setNormalizedNumber(maskedString);
		}

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("name", ui.getName());
		values.put("phone_number", ui.getNormalizedNumber());
		values.put("phone_number_original", ui.getNumber());
		values.put("blocked_timestamp", ui.getDate().toString());

		// Inserting Row
		db.insert("contacts1", null, values);
		db.close();
		dataChanged = true;
	}

	/**
	 * Uses the same last-10-character normalization as insertContact, so history rows can be found
	 * by getContactHistory. The dataChanged flag is not touched.
	 */
	public void insertHistory(UserDetails ui) {

		int length = ui.getNormalizedNumber().replace(" ", "").length();
		if (length > 10) {
			length = length - 10;
			String maskedString = ui.getNormalizedNumber().replace(" ", "").substring(length);
			ui.setNormalizedNumber(maskedString);
		}
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("phone_number", ui.getNormalizedNumber());
		values.put("phone_number_original", ui.getNumber());
		values.put("blocked_timestamp", ui.getDate().toString());

		// Inserting Row
		db.insert("contactshistory1", null, values);

		db.close();
	}

	// Deleting single contact
	public void deleteContact(String phone_number) {
		phone_number = phone_number.replace(" ", "");
		int length = phone_number.length();
		if (length > 10) {
			length = length - 10;
			phone_number = phone_number.substring(length);
		}

		SQLiteDatabase db = this.getWritableDatabase();
		db.delete("contacts1", "phone_number = ?", new String[]{String.valueOf(phone_number)});
		db.close();
		dataChanged = true;
	}

	// Getting single contact
	public UserDetails getContact(String phone_number) {
		UserDetails uiObj = null;
		try {

			phone_number = phone_number.replace(" ", "");
			int length = phone_number.length();
			if (length > 10) {
				length = length - 10;
				phone_number = phone_number.substring(length);
			}

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("contacts1", new String[]{"id", "name", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number" + "=?", new String[]{String.valueOf(phone_number)}, null, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				uiObj = new UserDetails(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
				cursor.close();
				db.close();
				return uiObj;
			} else {
				// Verify by searching: drop trailing digits one at a time until a stored number matches
				String temp = phone_number.substring(0, phone_number.length() - 1);
				if (cursor != null) cursor.close();
				cursor = getCursor(db, temp);
				// The loop stops once temp is empty, after one last query with the empty string.
				while (temp.length() > 0 && (cursor == null || cursor.getCount() <= 0)) {
					temp = temp.substring(0, temp.length() - 1);
					if (cursor != null) cursor.close();
					cursor = getCursor(db, temp);
				}
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					uiObj = new UserDetails(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
					cursor.close();
					db.close();
					return uiObj;
				}
				if (cursor != null) cursor.close();
				db.close();
			}
		} catch (Exception e) {
			DebugLogger.log("AppSQLiteOpenHelper", "Error in Get_Contact");
		}
		return uiObj;
	}

	/**
	 * Reads every blocked row with SELECT *, so cursor indexes 0 to 4 rely on the column order in
	 * the create statement. Errors are logged and whatever was added to the list so far is
	 * returned.
	 */
	public List getAllContacts() {
		dataChanged = false;
		try {
			contacts.clear();

			String selectQuery = "SELECT  * FROM " + "contacts1";
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				System.out.println("mydatabase problem occurs..." + cursor.moveToFirst());
				do {
					System.out.println("mydatabase problem occurs do...");
					int id = Integer.parseInt(cursor.getString(0));
					String name = cursor.getString(1);
					String phone_number = cursor.getString(2);
					String phone_number_original = cursor.getString(3);
					String timeStamp = cursor.getString(4);
					System.out.println("mydatabase problem occurs..." + name + "  " +

							phone_number + "  " + phone_number_original + "  ");
					contacts.add(new UserDetails(id, name, phone_number,

							phone_number_original, timeStamp));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			Log.e("all_contact", "" + e);

		}
		return contacts;
	}

	/**
	 * Looks up attempts by the normalized number in the history table and refills the same shared
	 * list that getAllContacts returns. Rows use the four-argument UserDetails constructor because
	 * history has no name column.
	 */
	public List getContactHistory(String phone_number) {
		contacts.clear();

		phone_number = phone_number.replace(" ", "");
		int length = phone_number.length();
		if (length > 10) {
			length = length - 10;
			phone_number = phone_number.substring(length);
		}
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("contactshistory1", new String[]{"id", "phone_number", "phone_number_original", "blocked_timestamp"}, "phone_number" + "=?", new String[]{String.valueOf(phone_number)}, null, null, null, null);

		System.out.println("mydatabase history insertion is done.Get_Contact....." + cursor.getCount());
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					int id = Integer.parseInt(cursor.getString(0));
					String phone_number1 = cursor.getString(1);
					String phone_number_original = cursor.getString(2);
					String timeStamp = cursor.getString(3);
					System.out.println("mydatabase history insertion is done.DataBasehistory...  " + phone_number1 +

							"  " + phone_number_original + "  " + timeStamp);
					contacts.add(new UserDetails(id, phone_number1, phone_number_original, timeStamp));
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		return contacts;
	}

	/**
	 * Queries the same columns in the same order as the exact lookup, so the fallback rows build
	 * UserDetails the same way.
	 */
	private Cursor getCursor(SQLiteDatabase myDataBase, String phone_number) {
		return myDataBase.query("contacts1", new String[]{"id", "name", "phone_number", "phone_number_original", "blocked_timestamp"},

				"phone_number" + "=?", new String[]{String.valueOf(phone_number)}, null, null, null, null);
	}

	/**
	 * getContact may match a shortened stored number, so this also requires the raw input to
	 * contain the stored normalized number before reporting it blocked.
	 */
	public static boolean isNumberBlocked(String conobj, AppSQLiteOpenHelper myDB1) {
		UserDetails ui = myDB1.getContact(conobj);
		if (ui != null) {
			if (conobj.contains(ui.getNormalizedNumber())) {
				return true;
			}
		}
		return false;
	}

	static DateFormat getDateFormat() {
		return dateFormat;
	}

	/**
	 * Logs a dialed number into the history table off the main thread; the helper is held weakly
	 * so the task does not keep it alive.
	 */
	private static class VerifyNumberBlockingAsyncTask extends AsyncTask<String, Void, String> {
		private WeakReference helper;

		@Override
		protected String doInBackground(String... params) {
			String numberDialed = params[0];
			// Skips an empty number or a helper that has already been collected; the dialed string
			// is used as both the original and the number to normalize.
			if (!TextUtils.isEmpty(numberDialed) && helper.get() != null) {
				AppSQLiteOpenHelper myDB1 = (AppSQLiteOpenHelper) helper.get();
				Calendar cal = Calendar.getInstance();
				String date = AppSQLiteOpenHelper.getDateFormat().format(cal.getTime());
				UserDetails user = new UserDetails(numberDialed, numberDialed, date);
				myDB1.insertHistory(user);

			}
			return null;
		}
	}
}
