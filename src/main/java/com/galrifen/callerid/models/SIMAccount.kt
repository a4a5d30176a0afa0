/*
 * Pairs a telecom PhoneAccountHandle with its id, label and phone number.
 */
package com.galrifen.callerid.models

import android.telecom.PhoneAccountHandle

data class SIMAccount(val id: Int, val handle: PhoneAccountHandle, val label: String, val phoneNumber: String)
