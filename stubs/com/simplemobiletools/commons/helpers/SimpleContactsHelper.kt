// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// reads the phone's contacts from the system contacts provider and draws a contact's placeholder picture.
package com.simplemobiletools.commons.helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.PhoneLookup
import android.widget.ImageView
import com.simplemobiletools.commons.models.SimpleContact

class SimpleContactsHelper(val context: Context) {

    /** Every contact with a phone number (only starred ones when favoritesOnly), sorted, handed over off the main thread. */
    fun getAvailableContacts(favoritesOnly: Boolean, callback: (ArrayList<SimpleContact>) -> Unit) {
        ensureBackgroundThread {
            val contacts = LinkedHashMap<Int, SimpleContact>()
            val projection = arrayOf(Phone.RAW_CONTACT_ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_THUMBNAIL_URI)
            val selection = if (favoritesOnly) "${Phone.STARRED} = ?" else null
            val args = if (favoritesOnly) arrayOf("1") else null
            try {
                context.contentResolver.query(Phone.CONTENT_URI, projection, selection, args, null)?.use { cursor ->
                    while (cursor.moveToNext()) {
                        val number = cursor.getString(3) ?: continue
                        val contact = contacts.getOrPut(cursor.getInt(0)) {
                            SimpleContact(cursor.getInt(0), cursor.getInt(1), cursor.getString(2).orEmpty(), cursor.getString(4).orEmpty(), ArrayList())
                        }
                        if (!contact.phoneNumbers.contains(number)) contact.phoneNumbers.add(number)
                    }
                }
            } catch (e: SecurityException) {
                // no contacts permission: no contacts
            }
            callback(ArrayList(contacts.values.sorted()))
        }
    }

    /** The contact's photo, or a coloured circle with the first letter of the name. */
    fun loadContactImage(path: String, imageView: ImageView, placeholderName: String) {
        if (path.isNotEmpty()) {
            imageView.setImageURI(Uri.parse(path))
            return
        }
        val size = 96
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = LETTER_COLORS[Math.floorMod(placeholderName.hashCode(), LETTER_COLORS.size)] }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, circle)
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = size / 2f; textAlign = Paint.Align.CENTER }
        val letter = placeholderName.trim().take(1).uppercase()
        canvas.drawText(letter, size / 2f, size / 2f - (text.descent() + text.ascent()) / 2, text)
        imageView.setImageBitmap(bitmap)
    }

    /** The lookup key of the raw contact, or "" when there is none. */
    fun getContactLookupKey(contactId: String): String {
        val cursor = context.contentResolver.query(Data.CONTENT_URI, arrayOf(Data.LOOKUP_KEY), "${Data.RAW_CONTACT_ID} = ?", arrayOf(contactId), null)
        cursor?.use { if (it.moveToFirst()) return it.getString(0).orEmpty() }
        return ""
    }

    /** The name saved for the number, or the number itself when no contact has it. */
    fun getNameFromPhoneNumber(number: String) = lookup(number, PhoneLookup.DISPLAY_NAME) ?: number

    /** The photo of the contact that has the number, or "". */
    fun getPhotoUriFromPhoneNumber(number: String) = lookup(number, PhoneLookup.PHOTO_URI) ?: ""

    private fun lookup(number: String, column: String): String? {
        if (number.isEmpty()) return null
        try {
            val uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
            context.contentResolver.query(uri, arrayOf(column), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
        } catch (e: Exception) {
            // no contacts permission or provider
        }
        return null
    }

    companion object {
        private val LETTER_COLORS = intArrayOf(0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFE53935.toInt(), 0xFF8E24AA.toInt(), 0xFFFB8C00.toInt())
    }
}
