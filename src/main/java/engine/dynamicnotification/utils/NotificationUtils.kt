/*
 * Schedules local notification alarms from stored notification data and keeps one recurring master
 * alarm alive. A server request is built from today's date and a repeat date, or a network error
 * goes back to the listener. getNextNotification picks the earliest future notification from the
 * database, and setupNextNotificationAlarm hands it to scheduleAlarmForNotification.
 * scheduleMasterAlarm and updateMasterAlarm share request code 100100 and the master API status
 * preference, which each call consumes by resetting it to "false". That flag decides whether an
 * existing master alarm is kept or cancelled and rebuilt.
 */
package engine.dynamicnotification.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import engine.app.server.v2.DataHubPreference
import engine.dynamicnotification.database.NotificationDatabase
import engine.dynamicnotification.helper.controller.NotificationApiController
import engine.dynamicnotification.helper.request.NotificationRequest
import engine.dynamicnotification.helper.response.NotificationListResponse
import engine.dynamicnotification.listener.NotificationFoundData
import engine.dynamicnotification.receiver.BootCompletedReceiver
import engine.dynamicnotification.receiver.MasterAlarmReceiver
import engine.dynamicnotification.receiver.NotificationAlarmReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object NotificationUtils {

    /**
     * 1500 seconds, which is 1,500,000 ms; read through getTimeoutMillis.
     */
    private val timeoutMillis = TimeUnit.SECONDS.toMillis(1500)
    /**
     * 1000 seconds, which is 1,000,000 ms; read through getIntervalMillis, as is delayMillis
     * through getDelayMillis.
     */
    private val intervalMillis: Long = TimeUnit.SECONDS.toMillis(1000)
    private val delayMillis: Long = TimeUnit.SECONDS.toMillis(1000)

    /**
     * Reports the result through foundData: either the API controller answers it, or
     * onNotificationNetworkError is called at once when no network is active.
     */
    fun sendNotificationRequest(context: Context, foundData: NotificationFoundData) {
        if (isNetworkAvailable(context)) {
            // The request carries today's date and the date shifted by the configured repeat days,
            // both as yyyy-MM-dd.
            val getNotificationRequestModel = NotificationRequest(context, getCurrentDate(),getRepeatDate(context))
            NotificationApiController(context).callNotificationData(getNotificationRequestModel, foundData)
        } else {
            foundData.onNotificationNetworkError()
        }
    }

    fun getTimeoutMillis(): Long {
        return timeoutMillis
    }

    /**
     * Formats the device-local current date as yyyy-MM-dd and falls back to an empty string if
     * formatting throws.
     */
    fun getCurrentDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        val outputFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            return outputFormat.format(calendar.time)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }


    /**
     * Moves today forward by the repeat-after preference in days, so a value of 3 gives the date
     * three days ahead and a negative value moves it back.
     */
    fun getRepeatDate(context: Context): String {
        val preference = DataHubPreference(context)
        val repeatAfter = preference.getNotificationRepeatAfter().toInt()
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, repeatAfter)
       val finalRepeatDate =  SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        return finalRepeatDate
    }


    /**
     * Suspends for the DAO read, joins each row's startDate and startTime, parses them in the
     * device time zone and keeps only rows strictly later than now. The earliest of those is
     * returned. On ties, minByOrNull keeps the first in DAO order, and null means nothing
     * qualified.
     */
    suspend fun getNextNotification(context: Context): NotificationListResponse? {
        val dao = NotificationDatabase.getDatabase(context).notificationDao()
        val allNotifications = dao.getAllNotifications()
        Log.d("NotifDebug", "getNextNotification: Fetched ${allNotifications.size} notifications from DB.")

        val now = System.currentTimeMillis()
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Explicitly set the TimeZone of the formatter to the default device timezone.
        df.timeZone = TimeZone.getDefault()

        Log.d("NotifDebug", "Current system time (ms): $now")
        Log.d("NotifDebug", "Current system time (formatted): ${df.format(Date(now))}")
        Log.d("NotifDebug", "SimpleDateFormat TimeZone: ${df.timeZone.id}")

        return allNotifications
            .mapNotNull { noti ->
                val dateTimeStr = "${noti.startDate} ${noti.startTime}"
                var triggerTime: Long? = null
                try {
                    // A string that does not match yyyy-MM-dd HH:mm:ss makes parse throw, and the
                    // catch below turns that row into null instead of aborting the whole scan.
                    triggerTime = df.parse(dateTimeStr)?.time
                    Log.d("NotifDebug", "Processing noti ID: ${noti.id}, Raw DateTime: '$dateTimeStr'")

                    if (triggerTime != null) {
                        Log.d("NotifDebug", "Parsed triggerTime (ms): $triggerTime (${df.format(Date(triggerTime))})")

                        // Strictly greater, so a notification due at this exact millisecond is
                        // dropped along with past ones.
                        if (triggerTime > now) {
                            Log.d("NotifDebug", "  -> Notification ID ${noti.id} is IN THE FUTURE. Keeping.")
                            noti to triggerTime
                        } else {
                            Log.d("NotifDebug", "  -> Notification ID ${noti.id} is IN THE PAST or NOW. Discarding.")
                            null
                        }
                    } else {
                        Log.e("NotifDebug", "  -> Failed to parse dateTimeStr for noti ID: ${noti.id}. String: '$dateTimeStr'")
                        null
                    }
                } catch (e: Exception) {
                    Log.e("NotifDebug", "  -> Exception during parsing or comparison for noti ID: ${noti.id}. String: '$dateTimeStr'", e)
                    null
                }
            }
            .minByOrNull { it.second }?.also { nextPair ->
                val nextNotification = nextPair.first
                Log.d("NotifDebug", "getNextNotification: Found next closest notification: ID ${nextNotification.id} at ${nextNotification.startDate} ${nextNotification.startTime}")
            }?.first ?: run {
            // Reached when the filtered list is empty, because minByOrNull then yields null.
            Log.d("NotifDebug", "getNextNotification: NO suitable future notification found after filtering.")
            null
        }
    }


    fun getIntervalMillis(): Long {
        return intervalMillis
    }

    /**
     * Adds a uniform random offset in [0, max) to the parsed start. addMinTime counts hours when
     * masterNotificationLive is "true" and minutes otherwise. For example, addMinTime 2 in minute
     * mode gives max 120,000 ms, so the result falls 0 to 119,999 ms after the start.
     */
    fun computeRandomTriggerTime(
        masterNotificationLive: String,
        startDate: String,
        startTime: String,
        addMinTime: Int
    ): Long? {
        return try {
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            // parse itself throws on a malformed string, so this null return only covers a null
            // result; the throw lands in the catch.
            val baseDate = df.parse("$startDate $startTime") ?: return null
            val baseTimeMillis = baseDate.time
            val maxRandomMillis = if (masterNotificationLive == "true") {
                addMinTime * 60 * 60 * 1000L // hours
            } else {
                addMinTime * 60 * 1000L // minutes
            }
            // With addMinTime 0 or negative the range is empty and random() throws, so the
            // function returns 0 through the catch.
            val randomOffset = (0 until maxRandomMillis).random()
            baseTimeMillis + randomOffset
        } catch (e: Exception) {
            // Any failure yields 0 rather than null. scheduleMasterAlarm then sees 0 as past time
            // and fires at now.
            0
        }
    }

    fun getDelayMillis(): Long {
        return delayMillis
    }

    /**
     * Only checks that some active network exists, not that it reaches the internet, and answers
     * true if the lookup itself throws.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Request code 120 is fixed, so each call replaces the previous pending intent through
     * FLAG_UPDATE_CURRENT, and only the newest notification id stays armed.
     */
    fun scheduleAlarmForNotification(context: Context, notification: NotificationListResponse) {
        val intent = Intent(context, NotificationAlarmReceiver::class.java)
        intent.putExtra("notification_id", notification.id)

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            120,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        val dateTimeStr = "${notification.startDate} ${notification.startTime}"
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // A null parse result returns without scheduling. A malformed string throws ParseException
        // to the caller instead.
        val triggerTime = df.parse(dateTimeStr)?.time ?: return

        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Inexact, but allowed to fire during Doze, and RTC_WAKEUP wakes the device at that
        // wall-clock time.
        am.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerTime,
            pendingIntent
        )

        println("Notification Nova Utils.scheduleAlarmForNotificatio: ${Date(triggerTime)}")

        Log.d("Notification Nova", "scheduleAlarmForNotification: ${Date(triggerTime)}")

    }

    /**
     * Keeps an existing master alarm unless the master API status flag was set. In that case it
     * cancels the alarm and schedules a new one at today's master start time plus a random offset
     * from computeRandomTriggerTime.
     */
    fun scheduleMasterAlarm(context: Context) {
        val dataHub = DataHubPreference(context)
        var isMasterLastApiSuccess = false

        // Reading the flag also clears it, so only the first call after the API sets it forces a
        // reschedule.
        if (dataHub.getMasterApiStatus() == "true") {
            dataHub.setMasterApiStatus("false")
            isMasterLastApiSuccess = true
        }

        println("Notification Nova Master. $isMasterLastApiSuccess")

        val intent = Intent(context, MasterAlarmReceiver::class.java)

        // FLAG_NO_CREATE makes this a probe that returns the live pending intent for the same
        // intent and request code, or null, without creating one.
        val existingPendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            context,
            100100,
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
        )

        // STOP execution if alarm already exists AND master api has not been fired yet
        if (existingPendingIntent!=null && !isMasterLastApiSuccess) {
            println("Notification Nova Master alarm is already scheduled. Skipping reschedule.")
            return // EXIT - Alarm already exists
        }

        // If it exists and flag is true, manually cancel and proceed to reschedule.
        if (existingPendingIntent!=null && isMasterLastApiSuccess) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // Both cancels are needed. Without the PendingIntent cancel, the next NO_CREATE probe
            // would still find it and skip scheduling.
            existingPendingIntent.cancel() // Cancel the PendingIntent
            alarmManager?.cancel(existingPendingIntent) // Cancel the AlarmManager entry
            // Log that we are cancelling before rescheduling
            println("Notification Nova Master alarm found and cancelled for rescheduling.")
        }

        // --- If execution reaches here, either no alarm existed, or we cancelled an existing one ---
        // --- Logic to calculate logicalTriggerTime (future date/time) follows ---
        val intervalValue = dataHub.getMasterInterval().toInt()
        // Passed as masterNotificationLive, so "true" makes the master interval count in hours
        // instead of minutes.
        val durationType = dataHub.getMasterNotificationLive()
        val startDate = getCurrentDate()
        val startTime = dataHub.getMasterStartTime()

        // Get valid TIME
        val logicalTriggerTime = computeRandomTriggerTime(
            durationType, // Use duration type from dataHub
            startDate, startTime, intervalValue)
        // Only a null parse result skips scheduling; the 0 from a failure still schedules, at now.
        if (logicalTriggerTime != null) {

            // --- PAST TIME VALIDATION ---
            val now = System.currentTimeMillis()
            // A start time already passed today, or the 0 failure value, is pulled to now, so the
            // alarm fires almost immediately.
            val triggerTimeMillis = if (logicalTriggerTime < now) {
                // Log potential issue if time logic results in past time unexpectedly
                println("Notification Nova Random time is in the past. Using current time instead.")
                now
            } else {
                logicalTriggerTime
            }

            // Uses the same intent and code 100100 as the probe, so later probes find this alarm.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                100100,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager == null) {
                println("Notification Nova AlarmManager service not available. Alarm not scheduled.")
                return
            }

            alarmManager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerTimeMillis,
                pendingIntent
            )

            println("Notification Nova Master alarm SUCCESSFULLY scheduled for: ${Date(triggerTimeMillis)}")
        }
    }

    /**
     * Registers at runtime rather than through the manifest; from API 33 the platform requires an
     * explicit export flag, supplied here as RECEIVER_EXPORTED.
     */
    fun registerBootReceiver(context: Context) {
        val receiver = BootCompletedReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_BOOT_COMPLETED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Works on the application context so the DAO and the alarm do not hold onto a shorter-lived
     * context passed in.
     */
    suspend fun setupNextNotificationAlarm(context: Context) {
        println("Utils.setupNextNotificationAlarm: Checking for next notification")

        val nextNotification = getNextNotification(context.applicationContext)
        if (nextNotification != null) {
            println("Utils.setupNextNotificationAlarm: Next notification at ${nextNotification.startTime}")
            scheduleAlarmForNotification(context.applicationContext, nextNotification)
        } else {
            println("Utils.setupNextNotificationAlarm: No upcoming notification")
        }
    }

    /**
     * Uses the same probe and cancel steps as scheduleMasterAlarm, but a true
     * isFromNotificationApi also forces the reschedule. The new alarm is a fixed delay from now
     * with no random offset.
     */
    fun updateMasterAlarm(context: Context, isFromNotificationApi: Boolean) {
        val dataHub = DataHubPreference(context)
        var isMasterLastApiSuccess = isFromNotificationApi

        if (dataHub.getMasterApiStatus() == "true") {
            dataHub.setMasterApiStatus("false")
            isMasterLastApiSuccess = true
        }

        println("Notification Nova updateMasterAlarm. $isMasterLastApiSuccess")

        val intent = Intent(context, MasterAlarmReceiver::class.java)

        val existingPendingIntent: PendingIntent? = PendingIntent.getBroadcast(
            context,
            100100,
            intent,
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE // Check ONLY, immutable match
        )

        // STOP execution if alarm already exists AND master api has not been fired yet
        if (existingPendingIntent!=null && !isMasterLastApiSuccess) {
            println("Notification Nova updateMasterAlarm alarm is already scheduled. Skipping reschedule.")
            return // EXIT - Alarm already exists
        }

        // If it exists and flag is true, manually cancel and proceed to reschedule.
        if (existingPendingIntent!=null && isMasterLastApiSuccess) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            existingPendingIntent.cancel()
            alarmManager?.cancel(existingPendingIntent)
            // Log that we are cancelling before rescheduling
            println("Notification Nova updateMasterAlarm alarm found and cancelled for rescheduling.")
        }

        // --- If execution reaches here, either no alarm existed, or we cancelled an existing one ---
        // --- Logic to calculate logicalTriggerTime (future date/time) follows ---
        val intervalValue = dataHub.getNotificationRepeatAfter().toInt()
        // Seconds until firing: repeat days when live is "true", otherwise repeat hours. For
        // example, a value of 2 gives 172,800 s in day mode and 7,200 s in hour mode.
        var logicalTriggerTime: Int = if (dataHub.getMasterNotificationLive() == "true") {
            intervalValue * 24 * 60 * 60
        } else {
            intervalValue * 60 * 60
        }

        // Multiplying by 1000L widens to Long before adding to the current epoch milliseconds.
        val triggerTimeMillis = System.currentTimeMillis() + logicalTriggerTime * 1000L

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            100100,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        if (alarmManager == null) {
            println("Notification Nova AlarmManager service not available. Alarm not scheduled.")
            return
        }

        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerTimeMillis,
            pendingIntent
        )

        println("Notification Nova updateMasterAlarm alarm SUCCESSFULLY scheduled for: ${Date(triggerTimeMillis)}")

    }

}
