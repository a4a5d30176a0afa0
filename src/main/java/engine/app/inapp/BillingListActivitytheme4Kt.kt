/*
 * Sends a broadcast with the action "com.exit.in.app.4" and an exit_page flag set to true,
 * delivered only within this app's own package.
 */
@file:JvmName("BillingListActivitytheme4Kt")

package engine.app.inapp

import android.content.Context
import android.content.Intent

internal fun Context.sendExitBroadcast() {
	val intent = Intent("com.exit.in.app.4")
	intent.putExtra("exit_page", true)
	intent.setPackage(packageName) // Set package to your app's package
	sendBroadcast(intent)
}
