/*
 * Runs as a foreground service for the length of a phone call. onStartCommand promotes it with a
 * low-priority notification, registers a search listener and, when the start intent wraps an
 * "extra_intent", passes that phone-state broadcast through handleReceivedIntent and
 * processIntent2. Those methods compare the state stored in the shared PhoneStateData with the new
 * one. The result is a call start, a late broadcast that brings the number, a repeated broadcast,
 * or a move to idle. onCallStateChanged then runs onCallStarted (WIC overlay, ad preload, contact
 * or remote search) or onCallEnded (stats, no-show checks, aftercall activity through
 * handleSearchResult). finishService sets the finished flag, which stops later notification
 * refreshes and timeouts.
 */
package com.calldorado.receivers;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.PhonePermissions;
import com.calldorado.receivers.chain.AbstractReceiver;
import com.calldorado.receivers.chain.SearchReceiverWorker;
import com.calldorado.search.Search;
import com.calldorado.search.contact.ContactApi;
import com.calldorado.search.data_models.Item;
import com.calldorado.search.data_models.Phone;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.AdRefreshTimer;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventRepository;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.ui.wic.WICController;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.UpgradeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.InvestigationUtil;
import unnamed.ForegroundSearchListener;
import unnamed.CallLogManager;
import unnamed.SettingsHandler;
import unnamed.LocalizedStrings;
import unnamed.PermissionUtils;
import unnamed.PhoneStateData;
import unnamed.ResultCallback;
import unnamed.CallbackHandler;
import unnamed.ServiceBinder;
import unnamed.Logger;
import unnamed.NoShowList;
import unnamed.CallLogEntry;
import unnamed.ChannelFactory;

/**
 * Two groups of fields feed most methods. onCreate fills context, application, configs and
 * phoneStateData. handleReceivedIntent fills settings, previousState and wic for each broadcast.
 * Methods that reach settings or wic assume handleReceivedIntent has already run for the current
 * start command.
 */
public class LegacyForegroundService extends Service {

    /**
     * onBind stores this service in the binder and returns it, so bound clients reach this exact
     * instance through it.
     */
    public final ServiceBinder binder = new ServiceBinder();
    private SettingsHandler settings;
    private Configs configs;
    private Context context;
    private CalldoradoApplication application;
    private PhoneStateData phoneStateData;
    /**
     * The phone-state broadcast unwrapped from the start intent. handleReceivedIntent reads the
     * new call state from it and passes it on to processIntent2.
     */
    private Intent extraIntent;
    /**
     * Call state stored in PhoneStateData before the current broadcast was applied, forced back to
     * idle when older than two hours. Every transition check in processIntent2 and
     * onCallStateChanged compares it with the new state.
     */
    private int previousState;
    /**
     * Time of the last stored phone-state change, read from PhoneStateData. It is used only for
     * the two-hour staleness check in handleReceivedIntent.
     */
    private long lastCallTimeMs;
    private WICController wic;
    /**
     * Each scheduleTimeout call replaces the runnable and handler. Runnables posted earlier are
     * not removed; they stay queued and each one checks finished when it fires.
     */
    private Runnable timeoutRunnable;
    private Handler handler;
    /**
     * Set to true only by finishService and back to false at each onStartCommand.
     * updateNotification, scheduleTimeout, onServiceTimeout and the delayed refresh in
     * buildNotification all return early while it is true.
     */
    private boolean finished = false;
    /**
     * Last caller name put on the notification. The delayed runnable in buildNotification compares
     * it with the localized unknown-caller text to decide whether to refresh.
     */
    private String displayName = "";

    /**
     * Fires from the handler armed in scheduleTimeout. It reads the phone state from the
     * application instance at that moment. If the phone is idle the service stops; otherwise the
     * same delay is armed again, so the service keeps re-checking while a call is active.
     */
    private void onServiceTimeout(long time) {
        if (finished) return;

        int aftercallStatus = CalldoradoApplication.getInstance(LegacyForegroundService.this)
                .getPhoneStateData()
                .getPhoneState();

        if (aftercallStatus == TelephonyManager.CALL_STATE_IDLE) {
            finishService();
            Logger.debug("ForegroundService", "Shutting down service from timeout");
        } else {
            scheduleTimeout(time);
        }
    }

    /**
     * ContextCompat calls startForegroundService on Android O and later and startService below it.
     * The started service must then call startForeground itself, which onStartCommand does first.
     */
    private void startForegroundServiceCompat(Intent intent) {
        ContextCompat.startForegroundService(LegacyForegroundService.this, intent);
    }

    /**
     * Adds the suffix to a fixed prefix, e.g. "BLOCKED" becomes "CALL_ENDED_BLOCKED". Each exit
     * path of onCallEnded, handleSearchResult and startAftercallActivity uses its own suffix, so
     * the broadcast records where handling stopped.
     */
    private void broadcastCallEnded(String extra) {
        IntentUtil.sendExternalBroadcast(context, "CALL_ENDED_" + extra, IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Returns the SDK config's first-call-after-update flag. When it is true, handleReceivedIntent
     * reports "after_update_first_call" and clears the flag, so the stat is sent once per update.
     */
    private boolean isAftercallEnabled(Configs clientConfig) {
        return clientConfig.getSdkConfig().isFirstCallAfterUpdate();
    }

    /**
     * The SDK config's state name is upper-cased and appended to "CALL_STARTED_". processIntent2
     * calls this whenever isCallStart reports a start.
     */
    private void broadcastCallStarted() {
        IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_" + configs.getSdkConfig().getStateName().toUpperCase(), IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Fallback for a repeated broadcast that carried no number. It runs only when no number is
     * stored and READ_CALL_LOG is granted. CallLogManager performs the lookup and delivers its
     * result to the callback below, which stores the number and starts a contact or remote search.
     */
    private void searchNumberFromCallLog() {
        if ((phoneStateData.getPhoneNumber() == null || TextUtils.isEmpty(phoneStateData.getPhoneNumber()))
                && PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_CALL_LOG)) {
            CallLogManager.getInstance(context)
            .execute(new CallbackHandler(new ResultCallback() {
                @Override
                public void onResult(Object resultArray) {
                    Logger.debug("ForegroundService", "onThreadWorkFinished()");
                    // Any result that is not a CallLogEntry, including null, ends the lookup
                    // without changing state.
                    if (!(resultArray instanceof CallLogEntry)) {
                        Logger.debug("ForegroundService", "onThreadWorkFinished: number invalid!");
                        return;
                    }

                    CallLogEntry number = (CallLogEntry) resultArray;

                    String number1 = number.getNumber();
                    Logger.debug("ForegroundService", "number = " + number1);
                    if (TextUtils.isEmpty(number1)) {
                        return;
                    }

                    // The call-log number is normalized and then formatted. A result that comes
                    // out empty ends the lookup.
                    String formattedNumber = TelephonyUtil.formatNumber(TelephonyUtil.normalizeNumber(number1));
                    Logger.debug("ForegroundService", "number normalized and trimmed = " + formattedNumber);
                    if (TextUtils.isEmpty(formattedNumber)) {
                        return;
                    }

                    // Checked again inside the callback because the lookup finishes later. A
                    // number stored by another broadcast in the meantime takes priority over the
                    // call-log value.
                    if (!TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                        return;
                    }

                    // Strips the plus sign, then requires only digits and a positive value. For
                    // example, "+4512345678" becomes "4512345678", signum 1.0, and passes. "0000"
                    // parses to 0, signum 0, and is treated as a hidden number.
                    String normalizedNumber = formattedNumber.replace("+", "");
                    if (!TextUtils.isDigitsOnly(normalizedNumber)
                            || Math.signum(Long.valueOf(normalizedNumber)) != 1.0f) {
                        Logger.warn("ForegroundService", "onThreadWorkFinished: number is hidden");
                        return;
                    }

                    Logger.debug("ForegroundService", "onThreadWorkFinished: Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(normalizedNumber)));

                    Logger.debug("ForegroundService", "Doing post-search with " + formattedNumber);
                    // A blocked call keeps its stored number. Even so, the search below still runs
                    // with the call-log value.
                    if (!phoneStateData.isBlocked()) {
                        phoneStateData.setPhoneNumber2(formattedNumber);
                    }

                    // For a known contact, the search result is built locally, stored in the
                    // client config and pushed to listeners with no remote search. For other
                    // numbers, SearchReceiverWorker starts a remote search, passing true for
                    // outgoing calls.
                    if (ContactApi.getInstance().getContact(context, formattedNumber) != null) {
                        Search search2 = Search.fromContact(context, formattedNumber, formattedNumber, false);

                        configs.getClientConfig().setSearch(search2, "ForegroundService 3");
                        Search.notifyListeners(context);
                    } else {
                        SearchReceiverWorker.startSearch(context,
                                formattedNumber, !phoneStateData.isIncomingCall());
                    }
                }
            }));
        }
    }

    /**
     * Runs when a later broadcast of the same state finally carries the number. It picks a number
     * to use: the stored formatted number if present, otherwise the raw number formatted here.
     * Then it either starts a search or, for an emergency number, removes the WIC.
     */
    private void postPopulateWic() {
        String temporaryNumberHolder = TelephonyUtil.formatNumber(phoneStateData.getPhoneNumber());

        if (!TextUtils.isEmpty(phoneStateData.getFormattedNumber())) {
            // there may be a number in the second broadcast
            temporaryNumberHolder = phoneStateData.getFormattedNumber();
        }

        // An invalid number only leads to the log line below; no search runs and the WIC stays as
        // it is.
        if (TelephonyUtil.isValidNumber(temporaryNumberHolder)) {
            boolean emergencyNumber = TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(
                    context).getCountryIso(context), temporaryNumberHolder);

            if (!emergencyNumber) {

                // With WIC enabled for contacts, a search starts only while the WIC is active, and
                // true is passed as the pause flag. Otherwise the incoming and outgoing branches
                // check the same setting, isMissedCallsDisabled, and both search with false.
                if (configs.getWicConfig().isWicEnabledForContacts()) {
                    if (wic.isWicActive()) {
                        startSearchFromPostPopulate(temporaryNumberHolder, true);
                    }
                } else if (phoneStateData.isIncomingCall()) {

                    if (settings.isMissedCallsDisabled()) {
                        startSearchFromPostPopulate(temporaryNumberHolder, false);
                    }
                } else {

                    if (settings.isMissedCallsDisabled()) {
                        startSearchFromPostPopulate(temporaryNumberHolder, false);
                    }
                }
            } else {
                Logger.debug("ForegroundService",
                        "postPopulateTheWic - emergency number!");
                // Exceptions from removing the WIC are swallowed, so the emergency branch never
                // throws out of this method.
                try {
                    wic.removeWic(true,
                            "Emergency");
                } catch (Exception e) {
                }
            }
        } else {
            Logger.debug("ForegroundService",
                    "postPopulateTheWic - Valid phonenumber");
        }
    }

    /**
     * Sends the general call stat plus one stat for direction and one for answered or unanswered.
     * For example, an unanswered incoming call yields "phone_calls", "phone_calls_incoming" and
     * "phone_calls_incoming_unanswered". Only "phone_calls" is also sent as an external broadcast.
     */
    private void sendCallStats() {
        StatsReceiver.broadcastStats(context, "phone_calls", null);
        IntentUtil.sendExternalBroadcast(context, "phone_calls", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        boolean incomingCall = phoneStateData.isIncomingCall();
        boolean isAnswered = phoneStateData.isCallCompleted();
        if (incomingCall) {
            StatsReceiver.broadcastStats(context, "phone_calls_incoming", null);
            if (isAnswered) {
                StatsReceiver.broadcastStats(context, "phone_calls_incoming_answered", null);
            } else {
                StatsReceiver.broadcastStats(context, "phone_calls_incoming_unanswered", null);
            }
        } else {
            StatsReceiver.broadcastStats(context, "phone_calls_outgoing", null);
            if (isAnswered) {
                StatsReceiver.broadcastStats(context, "phone_calls_outgoing_answered", null);
            } else {
                StatsReceiver.broadcastStats(context, "phone_calls_outgoing_unanswered", null);
            }
        }
    }

    /**
     * Registered with Search in onStartCommand and removed in finishService. It holds a reference
     * to this service while registered.
     */
    Search.SearchListener searchListener = new ForegroundSearchListener(this);

    private static void logWicVisible() {
        Logger.debug("ForegroundService", "Wic is visible");
    }

    /**
     * Rebuilds the notification and posts it under NOTIFICATION_ID, replacing the foreground
     * notification. The post happens only when POST_NOTIFICATIONS is granted. Each successful post
     * arms a 20000 ms timeout, which is how the service stops itself once the phone returns to
     * idle.
     */
    private void updateNotification(Search search, boolean isStub) {
        if (finished) return;

        Notification notification = buildNotification(search, isStub);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(
                context);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(NOTIFICATION_ID, notification);

            scheduleTimeout(20000L);
        }
    }

    /**
     * Stamps the current time in UTC. Setting the time zone on the shared EventModel.DATE_FORMAT
     * changes it for every other user of that formatter. The event is stored with an unknown
     * caller type, the PHONECALL event type and the given number.
     */
    private void saveCallEvent(String number) {
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateTime = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());
        EventModel callEvent = new EventModel(EventModel.CallerType.UNKNOWN,
                false, false, false, EventModel.EventType.PHONECALL,
                dateTime, "unknown", number);
        EventRepository.getInstance(context).insert(callEvent);
    }

    /**
     * Order matters here. The hangup time is recorded, the call is marked as over and the WIC is
     * removed before the no-show checks run. The emergency and blocked exits come before
     * sendCallStats, so those calls are not counted in the per-direction stats.
     */
    private void onCallEnded() {
        try {
            Logger.debug(
                    "ForegroundService",
                    " call ended");
            saveInvestigationTimestamp(context, "INVESTIGATION_KEY_LATEST_CALL_END");
            phoneStateData.setTimeAtHangup(System.currentTimeMillis());
            StatsReceiver.sendCallEndStats(context);
            phoneStateData.setInCall(false);
            wic.removeWic(true, "CALLSTATE onCallEnded");
            String number = phoneStateData.getPhoneNumber();

            Logger.debug(
                    "ForegroundService",
                    "PhoneStateData.phoneNumber: :" + " " + number);

            boolean isEmergencyNumber = TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(
                    context).getCountryIso(context), number);

            // For an emergency number, the call config's blocked flag is set to true. The method
            // then reports "noshow" and "noshow_emergency" and returns without showing anything.
            if (isEmergencyNumber) {
                Logger.warn(
                        "ForegroundService",
                        "Emergency number detected...returning");
                application.getConfigs().getCallConfig()
                        .setNumberBlocked(true);

                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(context, "noshow_emergency", null);
                IntentUtil.sendExternalBroadcast(context, "noshow_emergency", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                broadcastCallEnded("EMERGENCY");
                return;
            }

            // The blocked flag is single-use: it is cleared here, so the next call is checked
            // afresh.
            if (configs.getCallConfig()
                    .isNumberBlocked()) {
                Logger.debug(
                        "ForegroundService",
                        "Number is blocked in phoneStateData...returning");
                configs.getCallConfig().setNumberBlocked(false);

                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                StatsReceiver.broadcastStats(context, "noshow_blocked", null);
                IntentUtil.sendExternalBroadcast(context, "noshow_blocked", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                broadcastCallEnded("BLOCKED");
                return;
            }

            // Clears the pending call-log flag in both PhoneStateData and CallLogManager so they
            // agree after the call.
            if (phoneStateData.isCallLogPending()) {
                phoneStateData.setCallLogPending(false);
                CallLogManager.getInstance(context).setPending(false);
            }

            sendCallStats();

            // A search still running is read through Search.getCurrent(); otherwise the stored
            // search is used. With no stored search and the contacts API enabled, the aftercall
            // starts directly without a search result.
            if (AbstractReceiver.isSearching) {
                Logger.debug(
                        "ForegroundService",
                        "Search active ");
                handleSearchResult(Search.getCurrent());
            } else {
                Logger.debug(
                        "ForegroundService",
                        "Search received");
                Search search = configs.getClientConfig().getSearch();

                if (search == null) {
                    Logger.debug(
                            "ForegroundService",
                            "Search is null");

					if (ContactApi.getInstance().isEnabled()) {
						startAftercallActivity("onCallEndedContactsEnabled");
					} else {
							Logger.debug(
									"ForegroundService",
									"Search is not a contact");
							handleSearchResult(Search.getCurrent());
					}
                } else {
                    handleSearchResult(search);
                }
            }
            Logger.debug(
                    "ForegroundService",
                    "onCallEnded: " + phoneStateData.toString());
        } catch (Exception e) {
            // Any exception in the end-of-call handling is reported as "CALL_ENDED_ERROR". Control
            // then falls through to finishService.
            broadcastCallEnded("ERROR");
        }
        // Reached after the normal path or a caught exception. The emergency and blocked returns
        // leave the method before this line.
        finishService();
    }

    /**
     * One id is shared by the foreground notification and every later update, so each post
     * replaces the previous one. finishService cancels it by this id.
     */
    private static final int NOTIFICATION_ID = 11553353;

    /**
     * When isUnknownCallsDisabled is true, the result is true unless the stored number appears in
     * the no-show list; the match ignores case, and a null list counts as no match. A false result
     * is always paired with the "noshow" and "noshow_settings" stats.
     */
    private boolean shouldShowUnknown2() {
        Logger.debug("ForegroundService", "shouldShowUnknown()");
        if (settings.isUnknownCallsDisabled()) {
            NoShowList numberList =
                    configs.getCallConfig()
                            .getNoShowList();
            if (numberList != null) {
                ArrayList<String> listItems = numberList.getNumbers();
                for (String listItem : listItems) {
                    // With a null stored number, equalsIgnoreCase returns false, so the number
                    // never matches the list.
                    if (listItem.equalsIgnoreCase(
                            phoneStateData.getPhoneNumber())) {
                        Logger.warn(
                                "ForegroundService",
                                "Not starting activity since the number is in the no-show" + " list...returning");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        return false;
                    }
                }
            }
            return true;
        } else {
            StatsReceiver.broadcastStats(context, "noshow", null);
            IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            return false;
        }
    }

    /**
     * The channel is created first, because from Android O a notification posted to a channel that
     * does not exist is not shown. startForeground needs this notification right away, so its
     * content is fixed instead of waiting for a search.
     */
    private Notification buildForegroundNotification() {
        createNotificationChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                this, "new_calldorado_foreground_service")
                .setContentTitle("Call started")
                .setContentText("")
                .setSmallIcon(R.drawable.P)
                .setVisibility(-1)
                .setPriority(-1);

        return builder.build();
    }

    /**
     * Chooses the notification text from the search. A null name becomes the localized
     * unknown-caller text, and the number falls back to empty. An empty name becomes the
     * private-number text. The localized title is used only when the application instance is set.
     */
    private Notification buildNotification(Search search, boolean isStub) {
        String notificationTitle = application != null
                ? LocalizedStrings.resolveStrings(context).getCallInformation()
                : "";
        String notificationContent, name, phone;
        name = Search.getName(search);
        phone = Search.getNumber(search);

        Logger.debug("ForegroundService",
                "getNotification 1: name: " + name
                        + ", number: " + phone
                        + ", " + (search == null));


        if (name == null) {
            if (application != null) {
                name = LocalizedStrings.resolveStrings(context).getUnknownCaller();
            }
            phone = phone != null ? phone : "";
        } else if (name.equals("")) {
            // replace removes every period, so localized text ending in "..." loses its dots.
            name = application != null ? LocalizedStrings.resolveStrings(context).getPrivateNumberEllipsis().replace(".", "") : "";
        }

        displayName = name;
        // Each build posts a 3000 ms check on the current thread's looper. While the name is still
        // the unknown-caller text and the service is not finished, the check calls
        // updateNotification, which builds again and posts another check. The notification is
        // therefore retried every three seconds until a name arrives.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (application != null &&
                        displayName != null &&
                        displayName.equals(LocalizedStrings.resolveStrings(context).getUnknownCaller())
                        && !finished) {
                    Logger.debug(
                            "ForegroundService",
                            "run: updating notification");
                    updateNotification(Search.getCurrent(), false);
                }
            }
        }, 3000);

        // Name and number are joined with one space. With an unknown caller and no number, the
        // text ends in a trailing space.
        notificationContent = name + " " + phone;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "new_calldorado_foreground_service")
                .setContentTitle(notificationTitle)
                .setContentText(notificationContent)
                .setVisibility(-1)
                .setPriority(-1);

        // The isStub flag only chooses between two platform sync icons.
        if (isStub) {
            notificationBuilder.setSmallIcon(android.R.drawable.ic_popup_sync);
        } else {
            notificationBuilder.setSmallIcon(android.R.drawable.stat_notify_sync_noanim);
        }

        return notificationBuilder.build();
    }

    /**
     * Dispatches on the new state. RINGING starts an incoming call. OFFHOOK records the start time
     * and starts a call only when coming from idle, which is the outgoing case; answering a
     * ringing call only updates that time. IDLE works out length and completion, then hands over
     * to onCallEnded.
     */
    private void onCallStateChanged(int placeHolder) {
        switch (placeHolder) {
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.debug("ForegroundService", "CALL_STATE_RINGING 1");
                onCallStarted(true);
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.debug("ForegroundService",
                        "Destroyed from CALL_STATE_IDLE");
                phoneStateData
                        .setInCall(
                                false);
                wic.removeWic(true, "CALLSTATE IDLE");
                // The off-hook time is the answer time for incoming calls and the dial time for
                // outgoing ones. For example, off-hook at 10,000 ms and hangup at 75,000 ms gives
                // a length of 65,000 ms.
                long callHangupTimeInMs = System.currentTimeMillis();
                // Length is measured from the off-hook time. A call that never went off-hook has
                // a length of zero.
                long callEndedTimestampMs = previousState == TelephonyManager.CALL_STATE_OFFHOOK
                        ? callHangupTimeInMs - phoneStateData.getTimeWhenCallWasInitiated() : 0;
                phoneStateData.setCurrentCallLength(callEndedTimestampMs);

                // An incoming call counts as completed only if it went off-hook. An outgoing call
                // counts as completed only if its length exceeds the configured constant; with a
                // constant of 5000 ms, a 3000 ms call is not completed. An outgoing call that
                // never went off-hook keeps its previous completion value.
                if (phoneStateData.isIncomingCall()) {
                    Logger.debug("ForegroundService", "CALL_STATE_IDLE 1");
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Logger.debug("ForegroundService", "CALL_STATE_IDLE 2");
                        phoneStateData.setCallCompleted(true);
                    } else {
                        Logger.debug("ForegroundService",
                                "CALL_STATE_IDLE 3      previousState = " + previousState + ",     " +
                                        "callLengthInMs = " + callEndedTimestampMs + "," +
                                        "   phoneNumber=" + phoneStateData.getPhoneNumber());
                        phoneStateData.setCallCompleted(false);
                    }
                } else {
                    Logger.debug("ForegroundService", "CALL_STATE_IDLE 4");
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Logger.debug("ForegroundService", "CALL_STATE_IDLE 5");
                        phoneStateData
                                .setCurrentCallLength(callEndedTimestampMs);
                        phoneStateData.setCallCompleted(
                                callEndedTimestampMs > configs.getClientConfig().getCompletedCallTimeConstantMs());
                    }
                }

                // This formatter and the reason text serve only the log line below.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

                String reason;
                if (phoneStateData.isIncomingCall()) {
                    String specific = (phoneStateData.isCallCompleted() ? "call was picked up" : "call was refused");
                    reason = "incoming completed call: " + phoneStateData.isCallCompleted() + " because " + specific;
                } else {
                    reason = "outgoing completed call: " + phoneStateData.isCallCompleted()
                            + " because " + timeFormat.format(callEndedTimestampMs) + " > " + timeFormat.format(
                            configs.getClientConfig().getCompletedCallTimeConstantMs());
                }

                Logger.info("ForegroundService",
                        "PhoneStateData.getTimeWhenCallWasInitiated(): " + timeFormat.format(
                                phoneStateData.getTimeWhenCallWasInitiated())
                                + "\nPhoneStateReceiver callHangupTimeInMs: " + timeFormat.format(
                                callHangupTimeInMs)
                                + "\nclientConfig.getCompletedCallTimeConstantMs(): "
                                + timeFormat.format(
                                configs.getClientConfig().getCompletedCallTimeConstantMs())
                                + "\nCallLength without reading the log: " + timeFormat.format(
                                callEndedTimestampMs)
                                + "\n" + reason);

                // A call event is stored only when the call is longer than the configured number
                // of seconds; for example, 30 becomes 30000 ms. Calls that never went off-hook
                // have length zero and are never stored.
                if (callEndedTimestampMs > configs.getClientConfig()
                        .getEventCallLengthSeconds() * 1000) {
                    saveCallEvent(phoneStateData.getPhoneNumber());
                }

                Logger.debug("ForegroundService",
                        "CALL_STATE_IDLE 6 previousState=" + previousState + ", state" + "=" + placeHolder);
                // previousState and the stored phone state become idle before onCallEnded runs.
                // onCallEnded's checks, and the phone-state check in startAftercallActivity,
                // therefore see the idle state.
                previousState = placeHolder;
                phoneStateData
                        .setPhoneState(
                                placeHolder);
                onCallEnded();
                break;


            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Every OFFHOOK broadcast overwrites the start time. The length computed at IDLE
                // therefore runs from the last off-hook broadcast.
                phoneStateData.setTimeWhenCallWasInitiated2(
                        System.currentTimeMillis());
                Logger.debug("ForegroundService", "CALL_STATE_OFFHOOK 1");
                if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                    onCallStarted(false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * new Handler() binds to the looper of the calling thread. This needs a looper thread; the
     * callers shown run from the service's start handling.
     */
    private void scheduleTimeout(long time) {
        if (finished) return;

        handler = new Handler();
        timeoutRunnable = () -> {
            onServiceTimeout(time);
        };

        handler.postDelayed(timeoutRunnable, time);
        Logger.debug("ForegroundService", "Service timeout set to " + time);
    }

    /**
     * Does nothing below Android O, where channels do not exist. The channel id must match the one
     * both notification builders use. Importance is low and the badge is turned off. Creating a
     * channel that already exists does not reset its importance.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.cdo_call_channel_name);
            String description = context.getString(R.string.cdo_call_channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel =
                    ChannelFactory.createChannel(
                            "new_calldorado_foreground_service",
                            name,
                            importance
                    );
            channel.setDescription(description);
            channel.setShowBadge(false);
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Stores the current time in milliseconds under the given key in private preferences. apply
     * writes asynchronously, so a read right after may still see the old value.
     */
    public static void saveInvestigationTimestamp(Context context, String key) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("investigation_prefs",
                Context.MODE_PRIVATE).edit();
        prefs.putLong(key, System.currentTimeMillis());
        prefs.apply();
    }

    /**
     * Sends the stat before clearing the flag. Once cleared, isAftercallEnabled returns false for
     * later calls until the flag is set again.
     */
    private void markAfterUpdateFirstCall(Configs clientConfig) {
        StatsReceiver.broadcastStats(context, "after_update_first_call", null);

        clientConfig.getSdkConfig().setFirstCallAfterUpdate(false);
    }

    /**
     * Decides whether the aftercall screen appears once a search result is known. It first splits
     * unknown from known callers, then applies the settings for completed, missed (incoming) and
     * no-answer (outgoing) calls. Every path that shows nothing sends "noshow" and
     * "noshow_settings" plus a CALL_ENDED suffix naming the reason. A null search throws here and
     * is reported as "SEARCHERROR".
     */
    private void handleSearchResult(Search search) {
        try {
            String phoneNumber1 = phoneStateData.getPhoneNumber();
            boolean unknownCallerFromServer = search.isUnknownCaller();
            Logger.debug("ForegroundService", "unknownCallerFromServer=" + unknownCallerFromServer);
            Logger.debug("ForegroundService", "searchResultReady: " + settings.toString());

            String searchResultString = search.getDisplayName(context);
            // The display name is recorded for the call-log entry before any decision, so it is
            // saved even when nothing is shown.
            CallLogManager.getInstance(context).setCallerInfo(phoneNumber1, searchResultString);

            // Because && binds tighter than ||, a caller counts as unknown either when the server
            // marks it unknown and it is not resolved, or when the stored number is invalid. For
            // example, a resolved result with an invalid number still takes this branch.
            if (unknownCallerFromServer && !search.isResolved() || !TelephonyUtil.isValidNumber(phoneNumber1)) {
                Logger.debug("ForegroundService", "Phonenumber is unknown");
                if (settings.isUnknownCallsDisabled()) {
                    Logger.debug("ForegroundService",
                            "Unknown is registered      isSettingNoAnswer = " + settings.isDismissedCallsDisabled() + "," +
                                    "     isCurrentCallCompleted = " + phoneStateData.isCallCompleted());
                    startUnknownCaller("NoResAct onInCompleteCallEnded", search);
                } else if (phoneStateData.isCallCompleted()) {
                    // If user answered call

                    if (settings.isCompletedCallsDisabled()) {
                        Logger.debug("ForegroundService", "Setting Unknown = " + settings.isUnknownCallsDisabled());
                        Logger.debug("ForegroundService", "Not showing aftercall due to setting deactivated for unknown caller");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        broadcastCallEnded("UNKNOWN_DISABLED");
                    } else {
                        Logger.debug("ForegroundService", "Not starting...settings completed off 1");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        broadcastCallEnded("COMPLETED_DISABLED");
                    }
                } else {
                    // Incomplete unknown calls use the missed-call setting when incoming and the
                    // dismissed-call setting when outgoing. If the matching setting is true,
                    // startUnknownCaller decides whether to show.
                    if (phoneStateData.isIncomingCall() && settings.isMissedCallsDisabled() ||
                            (!phoneStateData.isIncomingCall() && settings.isDismissedCallsDisabled())) {
                        startUnknownCaller("Starting unknown for incompleted missed or no answer", search);
                    } else {
                        Logger.debug("ForegroundService", "Not starting...settings off 2");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        if (phoneStateData.isIncomingCall()) {
                            // Call was ringing but unanswered

                            broadcastCallEnded("MISSEDCALL_DISABLED");
                        } else {
                            broadcastCallEnded("NOANSWER_DISABLED");
                        }
                    }
                }
            } else {
                // Known callers: a completed call shows the aftercall when
                // isCompletedCallsDisabled is true. An incomplete call uses the same
                // direction-based settings as the unknown branch.
                if (phoneStateData.isCallCompleted()) {
                    Logger.debug("ForegroundService", "searchResultReady()  completed1");
                    if (settings.isCompletedCallsDisabled()) {
                        Logger.debug("ForegroundService", "searchResultReady()");
                        startAftercallActivity("isCurrentCallCompleted");
                    } else {
                        Logger.debug("ForegroundService", "Not showing AC. Completed call and completed call turned off in settings");
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        broadcastCallEnded("COMPLETED_DISABLED");
                    }
                } else {
                    if (phoneStateData.isIncomingCall() && settings.isMissedCallsDisabled() || (!phoneStateData.isIncomingCall() && settings.isDismissedCallsDisabled())) {
                        Logger.debug("ForegroundService",
                                "Start aftercall from in-complete call with no contact"
                                        + "\nHere are the params: "
                                        + "Incoming=" + phoneStateData.isIncomingCall()
                                        + ", currentSetting.isMissedCallInContacts=" + settings.isMissedCallsDisabled()
                                        + ", currentSetting.isNoAnswerInContacts=" + settings.isDismissedCallsDisabled());
                        startAftercallActivity("inCompletedCallServerResultReceived");
                    } else {
                        Logger.warn("ForegroundService",
                                "Not starting activity.\nHere are the params: " +
                                        "Incoming=" + phoneStateData.isIncomingCall()
                                        + ", currentSetting.isMissedCallInContacts=" + settings.isMissedCallsDisabled()
                                        + ", currentSetting.isNoAnswerInContacts=" + settings.isDismissedCallsDisabled());
                        // Only this known-caller branch also calls sendNoShowStats, in addition to
                        // the usual no-show stats.
                        StatsReceiver.sendNoShowStats(context);
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        if (phoneStateData.isIncomingCall()) {
                            // Call was ringing but unanswered
                            broadcastCallEnded("MISSEDCALL_DISABLED");
                        } else {
                            broadcastCallEnded("NOANSWER_DISABLED");
                        }
                    }
                }
            }
        } catch (Exception e) {
            broadcastCallEnded("SEARCHERROR");
        }

    }

    /**
     * Launches CallerIdActivity, subject to the checks below. An SMS wait value of -1 holds the
     * WIC and ends handling. An SDK that is not initialized ends it too. A phone that is no longer
     * idle skips the launch. Each outcome, successful or not, sends its own CALL_ENDED suffix.
     */
    private void startAftercallActivity(String from) {
        try {
            Logger.debug("ForegroundService",
                    "************clientConfig.getWaitForSms() = " + configs.getSmsConfig()
                            .getWaitForSms());

            if (configs != null) {
                if (configs.getSmsConfig()
                        .getWaitForSms() == -1) {
                    Logger.debug("ForegroundService",
                            "halting aftercall for user to send sms");
                    if (wic != null) {
                        wic.holdForSms();
                    }

                    broadcastCallEnded("WAITFORSMS");
                    return;
                } else if (!configs.getSdkConfig()
                        .isSdkInitialized()) {
                    Logger.error("ForegroundService",
                            "Calldorado not initialized yet ...");
                    broadcastCallEnded("SDKNOTINITIALIZED");
                    return;
                }
            }
            Logger.debug("ForegroundService",
                    "generateIntentToActivity from = " + from);

            // The WIC is told that the aftercall is starting before the launch.
            if (wic != null) {
                wic.setAftercallStarting(true);
            }

            Intent intent = new Intent(context, CallerIdActivity.class);
            intent.putExtra("from", "generateIntentToActivity");
            // setFlags replaces every flag on the intent with this single value rather than adding
            // to it.
            intent.setFlags(343965700);

            // The phone state is read again from the application instance at launch time. If a new
            // call has begun, the launch is skipped and a no-show is reported.
            if (CalldoradoApplication.getInstance(context.getApplicationContext())
                    .getPhoneStateData()
                    .getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {

                // Each launch failure type gets its own CALL_ENDED suffix. The investigation
                // timestamp is saved only after a successful startActivity.
                try {
                    Logger.debug("ForegroundService",
                            "Starting calleridactivity " + intent);
                    context.startActivity(intent);
                    broadcastCallEnded("ACTIVITYSTARTED");
                    InvestigationUtil.saveTimestamp(context,
                            "INVESTIGATION_KEY_AFTERCALL_STARTED");
                } catch (ActivityNotFoundException anfe) {
                    broadcastCallEnded("ERROR_ACTIVITYNOTFOUND");
                    Logger.debug("ForegroundService",
                            "generateIntentToActivity: 1");
                    anfe.printStackTrace();
                } catch (IllegalArgumentException iae) {
                    broadcastCallEnded("ERROR_ACTIVITYILLEGALARGUMENTS");
                    Logger.debug("ForegroundService",
                            "generateIntentToActivity: 2");
                    iae.printStackTrace();
                } catch (Exception e) {
                    broadcastCallEnded("ERROR_ACTIVITYSTART");
                    Logger.debug("ForegroundService",
                            "generateIntentToActivity: 3");
                    e.printStackTrace();
                }
            } else {
                broadcastCallEnded("ERROR_PHONESTATENOTIDLE");
                StatsReceiver.sendNoShowStats(context);
                Logger.debug("ForegroundService",
                        "Skipping start of activity");

            }
        } catch (Exception e) {
            broadcastCallEnded("ERROR_ACTIVITYINTENT");
        }
    }

    /**
     * Runs only if shouldShowUnknown2 allows it. The aftercall launches in two cases: when a
     * search exists, the stored phone state is 0 (TelephonyManager.CALL_STATE_IDLE) and the status
     * code is not 101; or when the stored number is invalid. If neither holds, nothing is shown
     * and no stat is sent.
     */
    private void startUnknownCaller(String from, Search search) {
        Logger.debug(
                "ForegroundService",
                "startUnknown from: " + from);

        if (shouldShowUnknown2()) {
            if (search != null && phoneStateData.getPhoneState() == 0 && search.getStatusCode().intValue() != 101) {
                startAftercallActivity("startUnknown");
            } else if (!TelephonyUtil.isValidNumber(phoneStateData.getPhoneNumber())) {
                startAftercallActivity("startUnknown");
            }
        } else {
            Logger.warn(
                    "ForegroundService",
                    "Not starting unknown activity...");
        }
    }

    /**
     * Used by postPopulateWic once the number arrives late. For a contact, the WIC either gets
     * contact details or, when disabled for contacts, is removed, and a local contact search is
     * stored if none exists. For other numbers, a remote search starts only when no search is
     * stored. isPauseWic is used only in the log text.
     */
    private void startSearchFromPostPopulate(String formattedNumber, boolean isPauseWic) {
        Logger.debug("ForegroundService", "startSearchFromPostPopulate: ");
        if (ContactApi.getInstance().getContact(context, formattedNumber) != null) {
            Logger.debug("ForegroundService",
                    "startSearchFromPostPopulate: is contact!");
            if (configs.getWicConfig().isWicEnabledForContacts()) {
                Logger.debug("ForegroundService",
                        "postPopulateTheWic - setting contact details on WIC");
                Search.fromContact(context, formattedNumber, phoneStateData.getPhoneNumber(),
                        false);
            } else {
                Logger.debug("ForegroundService",
                        "postPopulateTheWic - WIC "
                                + "not enabled for contacts, destroying it if it exists");
                phoneStateData
                        .setInCall(
                                false);
                wic.removeWic(true, "ForegroundService postPopulateTheWic()");
            }
            // An existing stored search is never overwritten here. Listeners are notified only
            // when a new contact search is stored.
            if (configs.getClientConfig().getSearch()
                    == null) {
                Logger.debug("ForegroundService",
                        "startSearchFromPostPopulate: setting contact search");
                Search searchObject = Search.fromContact(context, formattedNumber,
                        phoneStateData.getPhoneNumber(),
                        false);

                configs.getClientConfig().setSearch(searchObject, "ForegroundService 4");
                Search.notifyListeners(context);
            } else {
                Logger.debug("ForegroundService",
                        "startSearchFromPostPopulate: contact search already set");
            }


        } else {
            Logger.debug(
                    "ForegroundService",
                    "startSearchFromPostPopulate - generate "
                            + "search broadcast. With WIC = " + isPauseWic);
            if (configs.getClientConfig().getSearch() == null) {
                Logger.debug("ForegroundService",
                        "startSearchFromPostPopulate: cfg "
                                + "search is null");
                SearchReceiverWorker.startSearch(context, formattedNumber,
                        !phoneStateData.isIncomingCall());
            } else {
                Logger.debug("ForegroundService",
                        "startSearchFromPostPopulate: cfg "
                                + "search is NOT null");
            }


        }
    }

    /**
     * Called when a call starts ringing or goes off hook.
     */
    private void onCallStarted(boolean isRinging) {
        // Runs when a call starts, whether ringing or dialed. The WIC is shown only when both WIC
        // flags are on. Ads are preloaded when allowed, and the caller is then looked up. Any
        // exception is printed and swallowed, so a failed start never stops the broadcast
        // handling.
        try {
            Logger.debug("ForegroundService",
                    "onCallStarted: " + phoneStateData);
            if (configs.getWicConfig().isWicEnabledForContacts() && configs.getWicConfig().isWicEnabled()) {
                // showWic is posted to the main looper because the WIC draws on screen.
                new Handler(Looper.getMainLooper()).post(this::showWic);
            } else {
                Logger.debug("ForegroundService",
                        "onCallStarted: WIC IS DISABLED");
            }


            // Below Android Q, the ad preload skips the phone permission check. From Q on it needs
            // PhonePermissions to be granted, along with the ad config and settings conditions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PhonePermissions.isGranted(context)) {
                if (configs.getAdConfig().getAdLoadType() != 3 && configs.getAdConfig()
                        .shouldShowAds() && !settings.isFullyEnabled()) {
                    application.preloadAd();
                }
            }

            // && binds tighter than ||, so the referrer request runs when the clid is exactly "0"
            // or the handshake is not done. In that case no number lookup happens for this call;
            // the referrer callback only runs a permission check.
            if (application.getConfigs()
                    .getSdkConfig()
                    .getClid() != null
                    && "0".compareTo(application.getConfigs()
                    .getSdkConfig()
                    .getClid()) == 0
                    || !application.getConfigs().getSdkConfig().isHandshakeDone()) {
                Logger.debug("ForegroundService", " Clid = " + application.getConfigs()
                        .getSdkConfig()
                        .getClid() + ", handshake = " + application.getConfigs().getSdkConfig().isHandshakeDone());
                CampaignUtil.requestReferrer(context, new CampaignUtil.ReferralListener() {
                    @Override
                    public void onReferrer(String referrer) {
                        CalldoradoPermissionHandler.checkPermissions(
                                context, "ForegroundService");
                    }
                });
            } else {
                // The lookup runs only for a valid, non-emergency number. A non-contact starts a
                // remote search unless a search is already stored. A contact gets a local search
                // instead.
                String number = TelephonyUtil.formatNumber(phoneStateData.getPhoneNumber());

                if (TelephonyUtil.isValidNumber(number)) {
                    if (!TelephonyUtil.isEmergencyNumber(
                            CalldoradoApplication.getInstance(context).getCountryIso(context), number)) {
                        Logger.debug("ForegroundService", " Phonenumber is valid " + number);
                        boolean isContact = ContactApi.getInstance().getContact(context, number) != null;

                        if (!isContact) {
                            Logger.debug("ForegroundService", "Started call generate search");
                            if (configs.getClientConfig().getSearch() == null) {
                                SearchReceiverWorker.startSearch(context, number,
                                        !phoneStateData.isIncomingCall());
                            }
                        }

                        if (isContact) {
                            Search search = Search.fromContact(context, number,
                                    phoneStateData.getPhoneNumber(), false);

                            // For a local contact, the first phone of the first item is
                            // overwritten with the raw stored number. This assumes that item has
                            // at least one phone.
                            if (Search.hasItems(search)) {
                                if (((Item) search.getItems()
                                        .get(0))
                                        .isLocalContact()) {
                                    ((Phone) ((Item) search.getItems()
                                            .get(0))
                                            .getPhones()
                                            .get(0))
                                            .setNumber(
                                                    phoneStateData.getPhoneNumber());
                                }
                            }

                            if (search != null) {
                                Logger.info("ForegroundService",
                                        "onCallStarted search = " + search.toString());
                            }
                            // A search stored earlier, for example by a late broadcast, is kept
                            // rather than replaced by the contact search.
                            if (configs.getClientConfig().getSearch()
                                    == null) {

                                configs.getClientConfig().setSearch(search, "ForegroundService 4");
                            }
                        }
                    } else {
                        Logger.debug("ForegroundService",
                                "Emergenzy number. Number is = " + number);
                    }
                }
            }
            Logger.debug("ForegroundService",
                    "onCallStarted: " + phoneStateData.toString());

            // AdRefreshTimer.start runs on a new plain thread, so it does not block the start
            // handling.
            new Thread() {
                @Override
                public void run() {
                    AdRefreshTimer.start(context, "PhoneStateReceiver");
                }
            }.start();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void showWic() {
        wic.show(context, LegacyForegroundService::logWicVisible);
    }

    /**
     * Sets finished first, so pending timeouts and notification refreshes stop. stopForeground
     * with DETACH leaves the notification on screen, so it is cancelled explicitly afterwards. It
     * can run more than once for one start, for example through both the deactivated branch and
     * the final check in processIntent2.
     */
    public void finishService() {
        Logger.debug("ForegroundService", "finishService: ");

        synchronized (this) {
            finished = true;

            // Below Android O, the notification is also cancelled through
            // NotificationManagerCompat before the foreground state is dropped.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
                notificationManager.cancel(NOTIFICATION_ID);
            }

            stopForeground(STOP_FOREGROUND_DETACH);
            stopSelf();

            Search.removeListener(searchListener);
            NotificationManager mNM =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Any exception from the final cancel is swallowed, so shutdown always completes.
            try {
                mNM.cancel(NOTIFICATION_ID);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prepares state for processIntent2. It reads the settings, the stored previous state and its
     * time. It writes the new state from the broadcast into PhoneStateData, so processIntent2
     * compares the previousState field with that stored value. When the SDK is not initialized it
     * returns without finishing the service. Any exception is reported as
     * "CALL_EVENT_RECEIVER_ERROR".
     */
    public void handleReceivedIntent() {

        try {
            Logger.debug("ForegroundService", "onReceive: ");
            settings = SettingsHandler.getInstance(context);
            previousState = phoneStateData.getPhoneState();
            lastCallTimeMs = phoneStateData.getPhoneStateTime();
            if (isAftercallEnabled(configs)) {
                markAfterUpdateFirstCall(configs);
            }
            // Only a stored non-idle state with a known time is checked. For example, a change
            // three hours ago (10,800,000 ms) exceeds 7,200,000 ms, so previousState becomes idle
            // and the broadcast is treated as a fresh call start.
            if (lastCallTimeMs > 0 && previousState > TelephonyManager.CALL_STATE_IDLE) {
                // Reset the previous state if the last state change is more than 2 hours ago
                long timeSinceLastCall = System.currentTimeMillis() - lastCallTimeMs;
                if (timeSinceLastCall > 7200000L) {
                    previousState = TelephonyManager.CALL_STATE_IDLE;

                }
            }
            phoneStateData.setPhoneState(
                    TelephonyUtil.getCallState(extraIntent));
            if (!configs.getSdkConfig().isSdkInitialized()) {
                Logger.debug("ForegroundService",
                        "isSdkIsInitialized");
                // A call that starts before initialization is still reported as
                // "CALL_STARTED_SDKNOTINITIALIZED".
                if (phoneStateData.getPhoneState() > TelephonyManager.CALL_STATE_IDLE) {
                    IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_SDKNOTINITIALIZED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                }
                return;
            }

            // wic is set only after the initialization check, so the methods reached through
            // processIntent2 can use it.
            wic = application.getWicController();
            Logger.debug("ForegroundService", "RECEIVE: ");
            processIntent2(extraIntent);

            Logger.debug("ForegroundService",
                    "SdkInitialized: " + configs.getSdkConfig()
                            .isSdkInitialized());
        } catch (Exception e) {
            IntentUtil.sendExternalBroadcast(context, "CALL_EVENT_RECEIVER_ERROR", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        }
    }

    /**
     * Classifies the broadcast and routes it. A pending SMS trigger runs onCallEnded at once. When
     * the feature is accepted and on, or force-enabled, phone-state broadcasts go to
     * onCallStateChanged, postPopulateWic or the call-log fallback. Otherwise only stats are sent.
     * The service is finished whenever settings.isFullyEnabled() is true.
     */
    public void processIntent2(Intent intent) {
        Logger.debug("ForegroundService",
                "processIntent");
        // Compares previousState with the state handleReceivedIntent already stored, so the start
        // broadcast fires once per call start.
        if (TelephonyUtil.isCallStart(previousState,
                phoneStateData.getPhoneState())) {

            broadcastCallStarted();
        }

        Logger.debug("ForegroundService",
                "CanDrawOverlay=" + PermissionUtils
                        .canDrawOverlays(context));

        // The SMS trigger runs the end-of-call handling at once, whatever the call state, and
        // returns before the activation checks below.
        if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {
            Logger.debug("ForegroundService",
                    "processIntent()   starting Aftercall after sending a sms");
            broadcastCallEnded("ACFROMSMS");
            onCallEnded();
            return;
        }

        // Despite its name, this flag holds settings.isFullyEnabled(): true means the user has turned
        // the feature off. Every branch below reads it with that meaning.
        final boolean isCalldoradoActivated = settings.isFullyEnabled();

        Logger.debug(
                "ForegroundService",
                "!Util.isCalldoradoAccepted(context) = " + PermissionsUtil
                        .isCalldoradoAccepted(context));

        AdRefreshTimer.start(context,
                "Phone State");

        Logger.debug(
                "ForegroundService",
                "PermissionsUtil.isCalldoradoAccepted(context) = "
                        + PermissionsUtil
                        .isCalldoradoAccepted(context));


        // && binds tighter than ||, so handling runs either when the feature is not switched off
        // and has been accepted, or when it is force-enabled regardless of settings.
        if (!isCalldoradoActivated && configs.getSdkConfig()
                .isAccepted()
                || configs.getSdkConfig()
                .isForceEnabled()) {

            String receivedAction = intent.getAction();
            // Only the phone-state action is handled on this branch; any other action falls
            // through to the final check.
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(receivedAction)) {
                String phoneNumberString = null;

                Logger.info(
                        "ForegroundService",
                        "ACTION PHONE_STATE");

                Logger.debug(
                        "ForegroundService",
                        "Intent extra: " + TelephonyUtil.intentExtrasToString(
                                intent));

                int currentState = TelephonyUtil.getCallState(intent);

                Logger.debug("ForegroundService",
                        "currentState: " + TelephonyUtil.callStateToString(currentState));

                // At a call start, the stored number is cleared unless the call is blocked. This
                // keeps the previous call's number from carrying over.
                if (TelephonyUtil.isCallStart(previousState, currentState)) {
                    phoneStateData
                            .setPhoneState(currentState);
                    Logger.debug(
                            "ForegroundService",
                            "First broadcast, resetting phonenumber");

                    if (!phoneStateData.isBlocked()) {
                        phoneStateData.setPhoneNumber2(null);
                    }
                }

                Logger.debug(
                        "ForegroundService",
                        "phoneStateData.getRawPhoneNumber(): " + phoneStateData.getPhoneNumber
                                ());
                // The number from the extras is read only when none is stored, so an earlier
                // number is never replaced by a later broadcast.
                if (intent.getExtras() != null && TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                    phoneNumberString = intent.getExtras()
                            .getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                }

                Logger.info(
                        "ForegroundService",
                        "Phone number = " + phoneNumberString);

                if (phoneNumberString != null && !phoneStateData.isBlocked()) {
                    phoneStateData.setPhoneNumber2(phoneNumberString);
                }

                // Cases are tested in order. A broadcast with a number at the first transition
                // marks the call active and changes state. A move to idle changes state. A
                // repeated non-idle broadcast that brings a number fills in the WIC. A repeated
                // broadcast without a number falls back to the call log. Any other transition
                // changes state without a number.
                if (TelephonyUtil.isFirstBroadcastWithNumber(previousState,
                        currentState)
                        && !TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                    // This is a state where Android have added a number
                    // to the broadcast, we can now populate the WIC
                    Logger.debug("ForegroundService",
                            "Broadcast handling - got the number in the first broadcast");
                    phoneStateData
                            .setPhoneState(
                                    currentState);
                    phoneStateData.setInCall
                            (true);
                    onCallStateChanged(
                            currentState);
                } else if (TelephonyUtil.isIdleTransition(previousState,
                        currentState)) {
                    Logger.debug("ForegroundService",
                            "Broadcast handling - is in idle state");
                    phoneStateData
                            .setPhoneState(
                                    currentState);
                    onCallStateChanged(
                            currentState);
                } else if (!TelephonyUtil.isStateChange(previousState,
                        currentState) && phoneNumberString != null
                        && currentState != TelephonyManager.CALL_STATE_IDLE) {
                    Logger.debug("ForegroundService",
                            "Broadcast handling - second broadcast with number "
                                    + phoneStateData.getPhoneNumber());

                    if (!phoneStateData.isBlocked()) {
                        postPopulateWic();
                    }

                    // The call is marked active only once a number is stored, even when a blocked
                    // call skipped the WIC update.
                    if (!TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                        phoneStateData.setInCall(true);
                    }
                } else {
                    if (!TelephonyUtil.isStateChange(previousState,
                            currentState)) {
                        Logger.debug("ForegroundService",
                                "Broadcast handling - double broadcast...returning");

                        searchNumberFromCallLog();
                        // This return also skips the final isCalldoradoActivated check, so a
                        // repeated broadcast never finishes the service.
                        return;
                    }

                    Logger.debug("ForegroundService",
                            "Broadcast handling - no number in the first broadcast, changing state");
                    onCallStateChanged(currentState);
                }
            }
        } else {
            Logger.debug(
                    "ForegroundService",
                    "cdo deactivated1");

            // Switched-off or not-yet-accepted path. For a call start from a phone-state
            // broadcast, it runs an upgrade check when coming from idle. It always reports
            // "noshow_noactivation". It adds the settings stats only when the feature is switched
            // off.
            int currentState = TelephonyUtil.getCallState(intent);
            if (TelephonyUtil.isCallStart(previousState, currentState)
                    && TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {

                if (previousState == TelephonyManager.CALL_STATE_IDLE
                        && (currentState == TelephonyManager.CALL_STATE_RINGING
                        || currentState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                    UpgradeUtil.checkUpgrade(
                            context, "ForegroundService");
                }

                Logger.debug(
                        "ForegroundService",
                        "sending noactivation stats");

                if (isCalldoradoActivated) {
                    StatsReceiver.broadcastStats(
                            context,
                            "noshow_settings",
                            null);
                }
                StatsReceiver.broadcastStats(context,
                        "noshow_noactivation",
                        null);
                IntentUtil.sendExternalBroadcast(context, "noshow_noactivation", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                if (isCalldoradoActivated) {
                    StatsReceiver.sendSettingsDisabledStats(context);
                }
            }

            // When the feature is switched off, the service stops right after the stats.
            if (isCalldoradoActivated) {
                finishService();
            }
        }

        // This check covers the enabled-path case where settings.isFullyEnabled() is true but
        // force-enabled config made the handling path run. The service is still stopped after that
        // handling.
        if (isCalldoradoActivated) {
            finishService();
        }

    }

    /**
     * Hands out the same binder object on every bind, each time pointing at this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        binder.setService(this);
        return binder;
    }

    /**
     * Runs once per service instance, before any onStartCommand. The application context, configs
     * and PhoneStateData captured here are the shared state every other method reads.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("ForegroundService", "onCreate: ");
        this.context = getApplicationContext();
        this.application = CalldoradoApplication.getInstance(this.context);
        this.configs = application.getConfigs();
        this.phoneStateData = application.getPhoneStateData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug("ForegroundService", "onStartCommand: ");
        // startForeground runs first, because a service started with startForegroundService must
        // enter the foreground quickly. From Android Q on, it declares the phone-call foreground
        // service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, buildForegroundNotification(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
        } else {
            startForeground(NOTIFICATION_ID, buildForegroundNotification());
        }

        // Reset so that a new start on the same instance accepts notification updates and timeouts
        // again after an earlier finishService.
        finished = false;

        Search.addListener(searchListener, true);

        // Only an Intent stored under "extra_intent" triggers call handling. Starts without it
        // only refresh the notification.
        if (intent != null && intent.getExtras() != null) {
            Object obj = intent.getExtras()
                    .get("extra_intent");

            if (obj instanceof Intent) {
                this.extraIntent = (Intent) obj;
                handleReceivedIntent();
            }
        }

        // Configs is read again before the update. If the broadcast handling already finished the
        // service, updateNotification returns early because finished is true.
        configs = CalldoradoApplication.getInstance(context).getConfigs();
        updateNotification(configs.getClientConfig().getSearch(), false);

        // Returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts the start to the main looper, so callers on any thread can use it.
     */
    public void postStartForegroundService(Intent intent) {
        new Handler(Looper.getMainLooper()).post(() -> startForegroundServiceCompat(intent));
    }
}
