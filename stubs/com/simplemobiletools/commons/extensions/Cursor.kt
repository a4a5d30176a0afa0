// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// cursor reads by column name and a query that hands each row to a callback.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.widget.Toast

fun Cursor.getStringValue(key: String): String? = getString(getColumnIndexOrThrow(key))

fun Cursor.getIntValue(key: String) = getInt(getColumnIndexOrThrow(key))

fun Cursor.getLongValue(key: String) = getLong(getColumnIndexOrThrow(key))

/** Runs the query and calls back once for each row; a failed query shows its message when showErrors is set. */
fun Context.queryCursor(uri: Uri, projection: Array<String>, selection: String? = null, selectionArgs: Array<String>? = null,
                        sortOrder: String? = null, showErrors: Boolean = false, callback: (cursor: Cursor) -> Unit) {
    try {
        contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use {
            while (it.moveToNext()) {
                callback(it)
            }
        }
    } catch (e: Exception) {
        if (showErrors) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show()
        }
    }
}
