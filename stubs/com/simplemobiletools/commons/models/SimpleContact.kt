// Stand-in for the Simple-Mobile-Tools commons library (com.simplemobiletools.commons), which no registry serves:
// a phone contact as the library's contact helpers hand it out.
package com.simplemobiletools.commons.models

import android.telephony.PhoneNumberUtils

data class SimpleContact(val rawId: Int, val contactId: Int, var name: String, var photoUri: String, var phoneNumbers: ArrayList<String>) :
    Comparable<SimpleContact> {

    /** Sorted by name, ignoring case; names that start with a letter come before the others. */
    override fun compareTo(other: SimpleContact): Int {
        val first = name.firstOrNull()?.isLetter() == true
        val otherFirst = other.name.firstOrNull()?.isLetter() == true
        return if (first != otherFirst) (if (first) -1 else 1) else name.compareTo(other.name, true)
    }

    /** True when one of the numbers contains the typed digits (formatting such as spaces and dashes ignored). */
    fun doesContainPhoneNumber(text: String): Boolean {
        val digits = PhoneNumberUtils.normalizeNumber(text)
        if (digits.isEmpty()) return false
        return phoneNumbers.any { PhoneNumberUtils.normalizeNumber(it).contains(digits) }
    }
}
