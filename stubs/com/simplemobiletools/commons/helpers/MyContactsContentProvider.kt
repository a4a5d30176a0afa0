// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// the contract of the private contacts that a contacts app of the same family shares through its provider.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.simplemobiletools.commons.models.SimpleContact

object MyContactsContentProvider {
    val CONTACTS_CONTENT_URI: Uri = Uri.parse("content://com.simplemobiletools.commons.contactsprovider/contacts")
    const val COL_RAW_ID = "raw_id"
    const val COL_CONTACT_ID = "contact_id"
    const val COL_NAME = "name"
    const val COL_PHOTO_URI = "photo_uri"
    /** the contact's numbers, separated by commas */
    const val COL_PHONE_NUMBERS = "phone_numbers"

    /** Reads the private contacts from the provider's cursor (none when there is no such provider). */
    fun getSimpleContacts(context: Context, cursor: Cursor?): ArrayList<SimpleContact> {
        val contacts = ArrayList<SimpleContact>()
        cursor?.use {
            while (it.moveToNext()) {
                val numbers = it.getString(it.getColumnIndexOrThrow(COL_PHONE_NUMBERS)).orEmpty()
                    .split(",").map { number -> number.trim() }.filter { number -> number.isNotEmpty() }
                contacts.add(SimpleContact(it.getInt(it.getColumnIndexOrThrow(COL_RAW_ID)), it.getInt(it.getColumnIndexOrThrow(COL_CONTACT_ID)),
                    it.getString(it.getColumnIndexOrThrow(COL_NAME)).orEmpty(), it.getString(it.getColumnIndexOrThrow(COL_PHOTO_URI)).orEmpty(),
                    ArrayList(numbers)))
            }
        }
        return contacts
    }
}
