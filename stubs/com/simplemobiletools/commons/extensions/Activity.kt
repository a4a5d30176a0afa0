// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// activity extensions.
package com.simplemobiletools.commons.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast

/** Opens the contacts app's card of the contact (a contact lookup uri). */
fun Activity.launchViewContactIntent(uri: Uri) {
    val intent = Intent(ContactsContract.QuickContact.ACTION_QUICK_CONTACT).apply { data = uri }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, "No app found", Toast.LENGTH_SHORT).show()
    }
}
