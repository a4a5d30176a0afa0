/*
 * Gathers the app's shared helpers: call-log and contact lookups, intents that open other screens
 * or apps, block-list and notification switches, and locale and formatting helpers. The AppUtils
 * instance holds the date checks and the block-days dialog, and the companion holds everything
 * else, so most callers use it without an instance. The block-days dialog shares a Ref.IntRef
 * counter with its tap listener and reads it back when Block is pressed; onDaysSelected is the
 * step that changes such a counter and its label. Refresh broadcasts go through
 * LocalBroadcastManager, so only receivers in this process get them.
 */
package com.galrifen.callerid.utils

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.provider.CallLog
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.galrifen.callerid.R
import com.galrifen.callerid.activities.CallDetailsActivity
import com.galrifen.callerid.activities.MainActivity
import com.galrifen.callerid.activities.SplashActivity
import com.galrifen.callerid.helpers.RecentsHelper
import com.galrifen.callerid.models.RecentCall
import com.simplemobiletools.commons.extensions.getMyContactsCursor
import com.simplemobiletools.commons.helpers.MyContactsContentProvider
import com.simplemobiletools.commons.helpers.SimpleContactsHelper
import com.simplemobiletools.commons.models.SimpleContact
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation.MyAlarmReceiver
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.notifcation.NotificationUtils
import com.teltetro.calllogeditor.logmanager.callyzer.callnotes.callerid.phonedialer.services.AllTimeRunningService
import engine.app.openads.AppOpenAdsHandler
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Random
import kotlin.jvm.internal.Ref
import unnamed.TextCountClickListener

/**
 * The class has no fields and its instance members read none, so any new instance serves.
 */
class AppUtils {
    // Members the older call-log screens (com.teltetro...) call on an AppUtils instance.

    /**
     * True when both times fall on the same calendar day.
     */
    fun isSameDay(first: Calendar, second: Calendar): Boolean {
        // Compares year and day of year, so the time of day is ignored: 23:59 and 00:01 of the
        // next day give false, while 08:00 and 22:00 of one day give true.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * True for a time in the last seven days, which the lists show by weekday.
     */
    fun isWithinRecentDays(time: Calendar): Boolean {
        // weekAgo is this exact moment minus seven days, not a midnight, so a time seven days and
        // one minute old gives false. after() is strict, and any future time gives true.
        val weekAgo = Calendar.getInstance()
        weekAgo.add(Calendar.DAY_OF_YEAR, -7)
        return time.after(weekAgo)
    }

    /**
     * Asks how long a number stays blocked: a count of days set with minus and plus, 0 meaning
     * always. The callback gets whether the user chose to block and the block time in
     * milliseconds (0 for always).
     */
    fun showBlockCallDialog(activity: Activity, callback: (Boolean, Long) -> Unit) {
        val view = activity.layoutInflater.inflate(R.layout.dialog_block_days, null)
        // days starts at 0, which the dialog shows as always. The listener and the Block button
        // share this one counter, so Block reads the last value shown.
        val days = Ref.IntRef()
        val minus = view.findViewById<TextView>(R.id.block_days_minus)
        val count = view.findViewById<TextView>(R.id.block_days_count)
        val plus = view.findViewById<TextView>(R.id.block_days_plus)
        // The views are passed in minus, count, plus order, the same order as onDaysSelected's
        // first, second and third views.
        val listener = TextCountClickListener(days, minus, count, plus, activity)
        minus.setOnClickListener(listener)
        plus.setOnClickListener(listener)
        // Shows the label for 0 before any tap, to match the counter's starting value.
        count.text = activity.getString(R.string.block_days_always)
        // Block passes days times DAY_IN_MILLIS, and the Int is widened to Long by the multiply: 3
        // days gives 259200000 ms, and 0 gives 0, which means always. Cancel reports false and 0.
        // Dismissing the dialog without a button calls neither.
        AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(R.string.block) { _, _ -> callback(true, days.element * DateUtils.DAY_IN_MILLIS) }
            .setNegativeButton(R.string.cancel) { _, _ -> callback(false, 0L) }
            .show()
    }

    companion object {
        // Members the older call-log screens (com.teltetro...) call.

        /**
         * Ring colours for contact pictures; a row takes one at random.
         */
        val blockedIds: ArrayList<Long> = arrayListOf(0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC)

        /**
         * The three formats are built once, with the locale current when the companion loads, so a
         * later language change does not reach them. SimpleDateFormat keeps parse state, so these
         * shared instances suit one thread at a time. hh is the 12-hour clock and aa is the am/pm
         * marker.
         */
        val timeFormat = SimpleDateFormat("hh:mm aa", Locale.getDefault())

        val dayOfWeekFormat = SimpleDateFormat("EEEE", Locale.getDefault())

        val dateTimeFormat = SimpleDateFormat("dd MMM yyyy, hh:mm aa", Locale.getDefault())

        /**
         * Each read builds a new Calendar at the current moment, so callers can change it freely.
         */
        val today: Calendar
            get() = Calendar.getInstance()

        /**
         * The current moment one day back, with the time of day kept; pair it with isSameDay to
         * test for yesterday.
         */
        val yesterday: Calendar
            get() {
                val day = Calendar.getInstance()
                day.add(Calendar.DAY_OF_YEAR, -1)
                return day
            }

        /**
         * Shows the contact photo, or else the name's first letter on a coloured circle; the ring
         * behind it takes the same colour.
         */
        fun loadCircleImage(context: Context, photoUri: String, image: ImageView, ring: ImageView, name: String) {
            // Each call makes a new random pick, so a rebound row can change colour. The picture
            // and the ring always share the one colour.
            val color = blockedIds[Random().nextInt(blockedIds.size)].toInt()
            ring.backgroundTintList = ColorStateList.valueOf(color)
            // With an empty name the letter circle shows no letter.
            if (photoUri.isNotEmpty()) {
                Glide.with(context).load(photoUri).into(image)
            } else {
                image.setImageDrawable(TextDrawable.builder().round().build(name.take(1).uppercase(), color))
            }
        }

        /**
         * The number in international form (+ and country code) for the network's country, or the
         * phone's locale country; a number that can't be read so is returned as given.
         */
        fun toInternationalNumber(context: Context, number: String): String {
            // If getSystemService gives null, the phone's locale country is used. The network's
            // ISO code comes in lowercase and is uppercased.
            val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val country = telephony?.networkCountryIso.orEmpty().ifEmpty { Locale.getDefault().country }
            // formatNumberToE164 returns null for a number it can't parse for that country, and
            // then the input comes back unchanged.
            return PhoneNumberUtils.formatNumberToE164(number, country.uppercase()) ?: number
        }

        /**
         * Tells open call lists to reload, as the call-log editor does after a change.
         */
        fun sendListRefreshBroadcast(context: Context) {
            // This action and its listRefresh extra differ from ACTION_REFRESH_RECEIVER in
            // sendRefreshBroadcast, so receivers of one do not get the other.
            val refreshIntent = Intent("REFRESH_LIST")
            refreshIntent.putExtra("listRefresh", true)
            LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent)
        }

        /**
         * Starts the foreground service that keeps blocking on, and records it so the boot
         * receiver starts it again after a restart.
         */
        fun startRunningService(context: Context) {
            // The flag is written before the start call, so it stays set even if starting the
            // service throws.
            Prefs(context).setServiceRunning(true)
            // On API 26 and up, a service started this way must call startForeground soon after it
            // starts.
            ContextCompat.startForegroundService(context, Intent(context, AllTimeRunningService::class.java))
        }

        /**
         * Turns the reminder notifications on: the daily caller-info reminder and the spam-block
         * reminder.
         */
        fun enableNotification(context: Context?) {
            // A null context does nothing.
            if (context == null) return
            NotificationUtils.setFeatureAlarm(context, NotificationUtils.ONE_DAY_MILLIS)
            NotificationUtils.scheduleRecheckAlarm(context)
        }

        /**
         * Turns the reminder notifications off: cancels the alarms NotificationUtils sets (request
         * codes 0 to 2).
         */
        fun disableNotification(context: Context?) {
            if (context == null) return
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching pending intent
            // exists, so the loop cancels only alarms already set and creates none. A match needs
            // the same request code and an equal intent to MyAlarmReceiver.
            for (requestCode in 0..2) {
                val intent = Intent(context, MyAlarmReceiver::class.java)
                val pending = PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
                if (pending != null) {
                    alarmManager.cancel(pending)
                }
            }
        }

        /**
         * A tap on the block-days picker: the first view takes the count one down (not below 0),
         * the third one up, and the second shows it.
         */
        fun onDaysSelected(countRef: Ref.IntRef, firstTextView: TextView, secondTextView: TextView,
                           thirdTextView: TextView, activity: Activity, view: View) {
            // Minus at 0 leaves the count at 0. A tap on the count view, or on any other view,
            // changes nothing but still rewrites the label. For example, 1 then minus gives 0 and
            // the always label, and 0 then plus twice gives 2 and the count label with 2.
            if (view == firstTextView && countRef.element > 0) {
                countRef.element--
            } else if (view == thirdTextView) {
                countRef.element++
            }
            secondTextView.text = if (countRef.element == 0) {
                activity.getString(R.string.block_days_always)
            } else {
                activity.getString(R.string.block_days_count, countRef.element)
            }
        }

        /**
         * Opens the SMS app with the number and text filled in; the message is not sent from here.
         * NEW_TASK lets this start from a non-activity context. canShowAppOpenAd is cleared before
         * leaving the app, and if no app handles the intent a toast is shown instead.
         */
        fun sendSms(mContext: Context, mobileNo: String, message: String) {
            val mIntent: Intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("smsto:")
                type = "vnd.android-dir/mms-sms"
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("address", mobileNo) // use this line to specify the phone number
                putExtra("sms_body", message) // use this line to specify the SMS body
            }
            try {
                AppOpenAdsHandler.canShowAppOpenAd = false
                mContext.startActivity(mIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(mContext, "SMS failed, please try again later.", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Deletes each call-log row whose number equals phone exactly and whose date, in whole
         * seconds, equals matchTime. For example, a DATE of 1700000000123 ms becomes "1700000000",
         * so a matchTime given in milliseconds never matches.
         */
        fun deleteCallLogEntry(context: Context, phone: String, matchTime: String) {
            val callUri = CallLog.Calls.CONTENT_URI
            val myPattern = StringBuilder("%")
            if (phone.isNotEmpty()) {
                for (element in phone) {
                    myPattern.append(element).append("%")
                }
            }
            // The scan reads the whole log, newest first, and does not stop at the first match, so
            // every row with the same number and second is deleted.
            val cursor = context.contentResolver.query(callUri, null, null, null, CallLog.Calls.DATE + " DESC")
            val columnTimeIndex = cursor!!.getColumnIndex(CallLog.Calls.DATE)
            val columnNumberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val columnIdIndex = cursor.getColumnIndex(CallLog.Calls._ID)
            while (cursor.moveToNext()) {
                // A row that throws IllegalStateException while being read is skipped, and the
                // scan goes on.
                try {
                    val callTime = cursor.getString(columnTimeIndex)
                    val callNumber = cursor.getString(columnNumberIndex)
                    val callLogId = cursor.getString(columnIdIndex)
                    val callLogTime = (callTime.toLong() / 1000).toString()
                    if (callNumber == phone && callLogTime == matchTime) {
                        context.contentResolver.delete(callUri, CallLog.Calls._ID + " LIKE '" + callLogId + "'", null)
                    }
                } catch (e: IllegalStateException) { }
            }
            cursor.close()
        }

        /**
         * Sent through notifyBlocked after block-list changes. It carries no extras.
         */
        fun sendRefreshBroadcast(context: Context) {
            val refreshIntent = Intent("ACTION_REFRESH_RECEIVER")
            LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent)
        }

        /**
         * Deletes all call-log rows whose number column equals numberForLogs as given, so a copy
         * of the same number in another format stays. The value is bound as an argument rather
         * than joined into the SQL.
         */
        fun deleteCallLogByNumber(context: Context, numberForLogs: String) {
            val where = "NUMBER=?"
            context.contentResolver.delete(CallLog.Calls.CONTENT_URI, where, arrayOf(numberForLogs))
        }

        /**
         * Opens CallDetailsActivity with this number's calls when the log has any, with an empty
         * photo URI. Otherwise it opens the splash screen with FROM_CDO_AFTERCALL. A list size is
         * never negative, so one branch always runs.
         */
        fun openCallDetails(context: Context, number: String) {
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
         * Index 0 stands for the system language, and setAppLanguage handles 0 separately, so it
         * never makes a Locale from "system". There are twelve entries, so valid positions are 0
         * to 11.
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
         * True for 10 and for multiples of ten above it: 20 and 30 give true, while 0, 15 and -10
         * give false.
         */
        fun isMultipleOfTen(number: Int): Boolean {
            if (number == 10) {
                return true
            }
            return number % 10 == 0 && number > 10
        }

        /**
         * Removes plain spaces only; dashes, brackets and non-breaking spaces stay.
         */
        fun removeSpaces(contactNumber: String): String {
            return contactNumber.replace(" ", "")
        }

        /**
         * NEW_TASK together with CLEAR_TASK replaces any task the app already has with a fresh
         * MainActivity. The click_type and click_value extras name the page, here DL_BLOCK_PAGE.
         */
        fun openBlockPage(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", "DL_BLOCK_PAGE")
            }
            context.startActivity(intent)
        }

        /**
         * Works the same way as openBlockPage, but carries DL_LAUNCH_RECORDING.
         */
        fun openRecordingPage(context: Context) {
            val intent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("click_type", "deeplink")
                putExtra("click_value", "DL_LAUNCH_RECORDING")
            }
            context.startActivity(intent)
        }

        /**
         * The default locale's country, which can be empty when the locale has none.
         */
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
                // A number starting with + stays as it is. A leading 0 is dropped and the code
                // from ISDCODEtoPhoneNumber for the locale country goes in front; any other number
                // gets the code prepended. With code C, "0123" and "123" both become C123.
                val contact = if (mobileNumber.startsWith("+")) mobileNumber
                else {
                    when {
                        mobileNumber.startsWith("0") -> { "$code${mobileNumber.substring(1)}" }
                        else -> { "$code$mobileNumber" }
                    }
                }
                // From API 30, the send link is opened with whatever app takes it. Below that,
                // WhatsApp's Conversation activity is started by component, with a jid built from
                // the number. Failures are only printed.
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
         * Fills in the name and photoUri of each recent call, in place on the RecentCall objects
         * the helper hands over. No list is returned from here.
         */
        fun loadRecentCalls(context: Context) {
            // The contacts cursor is loaded before the recents query and is read inside the inner
            // callback.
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
                                    // A contact matches only when its first number equals the
                                    // call's number as the same string, so "+1 555" and "555" do
                                    // not match, and the first match wins.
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
         * 0 keeps the default locale's language, while 1 to 11 index getLanguageCodes; for
         * example, 3 gives "fr", and other values throw. The change is written into the shared
         * Resources configuration, so views already inflated keep their old text.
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
            // normalizeNumber also turns keypad letters into digits; "(555) 123-4567" becomes
            // "5551234567".
            return PhoneNumberUtils.normalizeNumber(number)
        }

        /**
         * The list rows given to ads: position 2 and every multiple of 9 above 9.
         */
        fun isAdPosition(position: Int): Boolean {
            // Worked values: 2, 18, 27 and 36 give true, while 0, 9 and 10 give false.
            return position == 2 || (position > 9 && position % 9 == 0)
        }

        /**
         * The shared text is the name, a newline, then the number. The chooser lists the apps that
         * take plain text.
         */
        fun shareContact(context: Context, name: String, number: String) {
            val shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                val mobileNumber = "$name\n$number"
                putExtra(Intent.EXTRA_TEXT, mobileNumber)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share using"))
        }
    }
}
