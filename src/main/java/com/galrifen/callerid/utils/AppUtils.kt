package com.galrifen.callerid.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.CallLog
import android.telephony.PhoneNumberUtils
import android.util.DisplayMetrics
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.galrifen.callerid.activities.CallDetailsActivity
import com.galrifen.callerid.activities.MainActivity
import com.galrifen.callerid.activities.SplashActivity
import com.galrifen.callerid.helpers.RecentsHelper
import com.galrifen.callerid.models.RecentCall
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact
import engine.app.openads.AppOpenAdsHandler
import java.util.Locale

class AppUtils {
    companion object {

        fun sendSms(mContext: Context, mobileNo: String, message: String) {
            val mIntent: Intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("smsto:")
                type = "vnd.android-dir/mms-sms"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("address", mobileNo) // use this line to specify the phone number
                putExtra("sms_body", message) // use this line to specify the SMS body
            }
            try {
                // Stops an app-open ad from appearing when the user comes back from the external
                // app.
                AppOpenAdsHandler.canShowAppOpenAd = false
                mContext.startActivity(mIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Removes every call log row whose number equals phone exactly and whose date, truncated
         * to seconds, equals matchTime; the wildcard pattern built below takes no part in the
         * match.
         */
        fun deleteCallLogEntry(context: Context, phone: String, matchTime: String) {
            val callUri = CallLog.Calls.CONTENT_URI
            val myPattern = StringBuilder("%")
            if (phone.isNotEmpty()) {
                for (element in phone) {
                    myPattern.append(element).append("%")
                }
            }
            // Reads the whole call log newest first, so this costs a full scan per call and needs
            // call log read and write permission.
            val cursor = context.contentResolver.query(callUri, null, null, null, CallLog.Calls.DATE + " DESC")
            val columnTimeIndex = cursor!!.getColumnIndex(CallLog.Calls.DATE)
            val columnNumberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val columnIdIndex = cursor.getColumnIndex(CallLog.Calls._ID)
            while (cursor.moveToNext()) {
                try {
                    val callTime = cursor.getString(columnTimeIndex)
                    val callNumber = cursor.getString(columnNumberIndex)
                    val callLogId = cursor.getString(columnIdIndex)
                    // The stored date is in milliseconds while matchTime is compared in whole
                    // seconds, so 1700000000123 becomes "1700000000".
                    val callLogTime = (callTime.toLong() / 1000).toString()
                    if (callNumber == phone && callLogTime == matchTime) {
                        context.contentResolver.delete(callUri, CallLog.Calls._ID + " LIKE '" + callLogId + "'", null)
                    }
                } catch (e: IllegalStateException) { }
            }
        }

        fun sendRefreshBroadcast(context: Context) {
            val refreshIntent = Intent("ACTION_REFRESH_RECEIVER")
            LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent)
        }

        /**
         * Deletes every call log row whose number equals the argument exactly, so formatting
         * differences such as spaces prevent a match.
         */
        fun deleteCallLogByNumber(context: Context, numberForLogs: String) {
            val where = "NUMBER=?"
            context.contentResolver.delete(CallLog.Calls.CONTENT_URI, where, arrayOf(numberForLogs))
        }

        fun openCallDetails(context: Context, number: String) {
            // A non-empty result opens the call details screen with those entries; otherwise the
            // splash screen is opened in after-call mode.
            val isFromHistory = RecentsHelper(context).getCallsForNumber(number)
            if (isFromHistory.size > 0) {
                val intent = Intent(context, CallDetailsActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("CONTACT_PHOTO_LIST", isFromHistory)
                    putExtra("CONTACT_PHOTO_URI", "")
                }
                context.startActivity(intent)
            } else if (isFromHistory.size == 0) {
                val intent = Intent(context, SplashActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("FROM_CDO_AFTERCALL", true)
                }
                context.startActivity(intent)
            }
        }

        /**
         * The order matters: setAppLanguage looks codes up by position, with position 0 meaning
         * the system language.
         */
        fun getLanguageCodes(): Array<String> {
            return arrayOf(
                "system",
                "ar",
                "bn",
                "fr",
                "de",
                "hi",
                "it",
                "fa",
                "pt",
                "ru",
                "es",
                "tr")
        }

        /**
         * True for 10, 20, 30 and so on; zero and negative multiples give false.
         */
        fun isMultipleOfTen(number: Int): Boolean {
            if (number == 10) {
                return true
            }
            return number % 10 == 0 && number > 10
        }

        fun removeSpaces(contactNumber: String): String {
            return contactNumber.replace(" ", "")
        }

        fun openBlockPage(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", "DL_BLOCK_PAGE")
            }
            context.startActivity(intent)
        }

        fun openRecordingPage(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", "DL_LAUNCH_RECORDING")
            }
            context.startActivity(intent)
        }

        private fun getCountryCode(): String {
            val locale: Locale = Locale.getDefault()
            return locale.country
        }

        @Suppress("SameParameterValue")
        private fun isPackageInstalled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun openWhatsAppChat(context: Context, mobileNumber: String) {
            if (isPackageInstalled(context, "com.whatsapp")) {
                AppOpenAdsHandler.canShowAppOpenAd = false
                val code = ISDCODEtoPhoneNumber.getCountryPhoneCode(getCountryCode())
                // Numbers already starting with "+" are used as given; a leading 0 is treated as a
                // trunk prefix and replaced by the country code, so "0123" becomes code + "123".
                val contact = if (mobileNumber.startsWith("+")) mobileNumber
                else {
                    when {
                        mobileNumber.startsWith("0") -> { "$code${mobileNumber.substring(1)}" }
                        else -> { "$code$mobileNumber" }
                    }
                }
                // From Android 11 the chat is opened through a web link handled by WhatsApp, which
                // avoids naming an internal activity of that package.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        val sendIntent = Intent("android.intent.action.VIEW")
                        val uri = "https://api.whatsapp.com/send?phone=$contact"
                        sendIntent.data = Uri.parse(uri)
                        context.startActivity(sendIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Older releases address the conversation activity directly with a jid extra
                    // built from the number.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                    intent.putExtra("jid", "$contact@s.whatsapp.net")
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            } else {
                Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show()
            }
        }


        /**
         * Fills caller name and photo into the fetched recent calls in place; nothing is returned.
         */
        fun loadRecentCalls(context: Context) {
            val cursor = context.getMyContactsCursor().loadInBackground()

            val recentsHelper: RecentsHelper = RecentsHelper(context)
            recentsHelper.getRecentCalls { recents: ArrayList<RecentCall>? ->
                if (recents != null) {
                    val simpleContactsHelper: SimpleContactsHelper =
                        SimpleContactsHelper(context)
                    simpleContactsHelper.getAvailableContacts(false) { contactsGroup ->
                        // contacts from the provider are matched first, the available contacts only as a fallback
                        val phoneBookContacts = MyContactsContentProvider.getSimpleContacts(context, cursor)
                        for (i in recents.indices) {
                            val callHistory = recents[i]
                            var cached = false
                            if (phoneBookContacts.isNotEmpty()) {
                                var contact: SimpleContact? = null
                                for (simpleContact in phoneBookContacts) {
                                    if (simpleContact.phoneNumbers.first() == callHistory.phoneNumber) {
                                        contact = simpleContact
                                        break
                                    }
                                }
                                if (contact != null) {
                                    callHistory.name = contact.name
                                    callHistory.photoUri = contact.photoUri
                                    cached = true
                                }
                            }
                            // The available contacts are consulted only when the provider contacts
                            // gave no match.
                            if (!cached) {
                                var contact: SimpleContact? = null
                                for (simpleContact in contactsGroup) {
                                    if (simpleContact.phoneNumbers.first() == callHistory.phoneNumber) {
                                        contact = simpleContact
                                        break
                                    }
                                }
                                if (contact != null) {
                                    callHistory.name = contact.name
                                    callHistory.photoUri = contact.photoUri
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Changes the configuration of this Resources object only; callers must recreate screens
         * for the new locale to show.
         */
        fun setAppLanguage(context: Context, langCode: Int) {
            val res: Resources = context.resources
            val dm: DisplayMetrics = res.displayMetrics
            val conf: Configuration = res.configuration
            val newLocale: Locale =
                Locale(if (langCode == 0) Locale.getDefault().language else getLanguageCodes()[langCode])
            conf.locale = newLocale
            res.updateConfiguration(conf, dm)
        }

        /**
         * Applies the language saved at position in getLanguageCodes (the language screen saves it).
         */
        fun applySavedPosition(context: Context, position: Int) {
            setAppLanguage(context, position)
        }

        /**
         * Tells the block list that a number was added, so it reloads.
         */
        fun notifyBlocked(context: Context) {
            sendRefreshBroadcast(context)
        }

        /**
         * The typed number as it is stored in the block list: digits and a leading "+" only.
         */
        fun formatNumber(number: String): String {
            return PhoneNumberUtils.normalizeNumber(number)
        }

        /**
         * The list rows given to ads: position 2 and every multiple of 9 above 9.
         */
        fun isAdPosition(position: Int): Boolean {
            return position == 2 || (position > 9 && position % 9 == 0)
        }

        fun shareContact(context: Context, name: String, number: String) {
            val shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                val mobileNumber = "$name\n$number"
                putExtra(Intent.EXTRA_TEXT, mobileNumber)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // The chooser is shown even when only one app can share text.
            context.startActivity(Intent.createChooser(shareIntent, "Share using"))
        }
    }
}
