package com.galrifen.callerid.extensions

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.galrifen.callerid.models.SIMAccount
import com.simplemobiletools.commons.extensions.telecomManager

/**
 * The call log's settings. The app has no screen that changes them, so calls in a row from one
 * number always show as one row.
 */
class Config {
    val groupSubsequentCalls = true
}

/**
 * Each access builds a new Config, and its values never change.
 */
val Context.config: Config get() = Config()

/**
 * The phone's call-capable SIM accounts, numbered from 1 in the system's order (none without the
 * phone-state permission).
 */
@SuppressLint("MissingPermission")
fun Context.getAvailableSIMCardLabels(): ArrayList<SIMAccount> {
    val accounts = ArrayList<SIMAccount>()
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        return accounts
    }
    telecomManager.callCapablePhoneAccounts.forEachIndexed { index, handle ->
        val account = telecomManager.getPhoneAccount(handle) ?: return@forEachIndexed
        // index + 1 numbers the accounts from 1. An account that getPhoneAccount can't resolve is
        // skipped but still uses up its index, so the ids can have gaps.
        accounts.add(SIMAccount(index + 1, handle, account.label.toString(), account.address?.schemeSpecificPart.orEmpty()))
    }
    return accounts
}
