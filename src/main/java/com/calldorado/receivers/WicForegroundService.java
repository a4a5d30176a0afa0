/*
 * Runs as a foreground service for the length of a phone call. Each start command carries a state
 * extra that selects either the call-start path or the call-end path. At call start it records the
 * start time, follows later call states through a listener, preloads an ad and resolves the caller
 * through local contacts, a server search or the call log. At call end it measures the call,
 * classes it as completed or not, filters emergency and blocked numbers, sends stats, and decides
 * from the search result and the user settings whether to launch CallerIdActivity. State is shared
 * with the rest of the app through the application's PhoneStateData, its Configs and the static
 * current Search, and a repeating timeout stops the service once the phone is idle.
 */
package com.calldorado.receivers;

import android.Manifest;
import android.app.AlarmManager;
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

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.OverlayPermission;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.WicServiceListener;
import unnamed.CallStateHandler;
import unnamed.InvestigationUtil;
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
 * Fields are filled in onCreate, which the platform runs before the first onStartCommand. If
 * onCreate fails or returns early, the later fields stay null, and the start and end paths depend
 * on the try blocks that wrap them.
 */
public class WicForegroundService extends Service {
    private static final String TAG = "WicForegroundService";
    /**
     * Delay between idle checks, 20000 ms (20 seconds). showNotification schedules it and
     * onTimeout reschedules it while a call is still active.
     */
    private static final long TIMEOUT = 20000;
    /**
     * Returned from onBind, which sets this service on it at each bind.
     */
    public final ServiceBinder binder = new ServiceBinder();
    /**
     * Kept as a field so the same callback instance is handed to phoneStateData.whenPhoneReady at
     * every call start.
     */
    private final Calldorado.OnPhoneReadyCallback phoneReadyCallback = this::onPhoneReady;
    /**
     * Registered with Search in onStartCommand and removed again in finishService. It is built
     * with this service as its argument.
     */
    Search.SearchListener searchListener = new WicServiceListener(this);
    private Context context;
    private WICController wicController;
    private PhoneStateData phoneStateData;
    /**
     * Set by finishService and reset to false by each onStartCommand. showNotification,
     * scheduleTimeout, onTimeout and the delayed notification refresh all check it, so nothing is
     * posted or rescheduled once the service has finished.
     */
    private boolean serviceFinished = false;
    private Runnable timeoutRunnable;
    private Handler handler;
    private CalldoradoApplication application;
    private Configs configs;
    /**
     * Hangup time read in onCreate. It is used only there, to detect a stale call state.
     */
    private long lastCallTimeMs;
    /**
     * Latest non-idle call state seen during the current call, written by the listener in
     * onCallStarted. onCallEnded compares it with CALL_STATE_OFFHOOK to decide whether the call
     * was completed, and then resets it from the phone state.
     */
    private int previousState;
    /**
     * Name last put into the notification. The delayed refresh in buildNotification compares it
     * with the localized unknown-caller string.
     */
    private String callerName = "";
    private SettingsHandler currentSetting;

    /**
     * Returns the SDK config flag as it is. onCreate clears the flag through
     * onFirstCallAfterUpdate, so the after-update stat is sent at most once for each update.
     */
    private boolean isFirstCallAfterUpdate(Configs configs) {
        if (configs.getSdkConfig().isFirstCallAfterUpdate()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false and sends noshow and noshow_settings stats when
     * currentSetting.isUnknownCallsDisabled() is false. It does the same when the current number
     * matches an entry of the no-show list. Otherwise it returns true. Only startUnknownActivity
     * calls it, and a false result means no aftercall.
     */
    private boolean shouldShowUnknown3() {
        Logger.debug(TAG, "shouldShowUnknown()");

        if (!currentSetting.isUnknownCallsDisabled()) {
            StatsReceiver.sendStat(context, "noshow", null);
            IntentUtil.sendExternalBroadcast(
                    context,
                    "noshow",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            StatsReceiver.sendStat(context, "noshow_settings", null);
            IntentUtil.sendExternalBroadcast(
                    context,
                    "noshow_settings",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            return false;
        }

        // With no no-show list configured, only the settings check above applies.
        NoShowList noShowList = configs.getCallConfig().getNoShowList();
        if (noShowList != null) {
            // Matching ignores case, and String.equalsIgnoreCase returns false for a null
            // argument, so a null phone number never matches an entry.
            for (String entry : (ArrayList<String>) noShowList.getNumbers()) {
                if (entry.equalsIgnoreCase(phoneStateData.getPhoneNumber())) {
                    Logger.warn(TAG, "Not starting activity since the number is in the no-show list...returning");
                    StatsReceiver.sendStat(context, "noshow", null);
                    IntentUtil.sendExternalBroadcast(
                            context,
                            "noshow",
                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    StatsReceiver.sendStat(context, "noshow_settings", null);
                    IntentUtil.sendExternalBroadcast(
                            context,
                            "noshow_settings",
                            IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Fallback used when no usable number came with the call. It runs only when the stored number
     * is null or empty and READ_CALL_LOG is granted. CallLogManager delivers a result to the
     * callback, which validates the number and then either stores a contact-based search or starts
     * a server search.
     */
    private void searchCallLogNumber() {
        boolean isNumberNull = phoneStateData.getPhoneNumber() == null;
        boolean hasPermission = PermissionUtils.isPermissionGranted(context, Manifest.permission.READ_CALL_LOG);

        if ((isNumberNull || TextUtils.isEmpty(phoneStateData.getPhoneNumber())) && hasPermission) {
            CallLogManager.getInstance(context).execute(new CallbackHandler(new ResultCallback() {
                @Override
                public void onResult(Object o) {
                    Logger.debug(TAG, "onThreadWorkFinished()");
                    // Any result that is not a CallLogEntry, null included, is only logged and
                    // then dropped.
                    if (o instanceof CallLogEntry) {
                        String number = ((CallLogEntry) o).getNumber();
                        Logger.debug(TAG, "number = " + number);
                        if (!TextUtils.isEmpty(number)) {
                            // The call-log number is trimmed and then normalized by TelephonyUtil
                            // before use. An empty result stops the lookup.
                            String normalized = TelephonyUtil.normalizeNumber(TelephonyUtil.trimNumber(number));
                            Logger.debug(TAG, "number normalized and trimmed = " + normalized);

                            if (!TextUtils.isEmpty(normalized)) {
                                // The number is checked again because another path may have filled
                                // it in while the call log was being read. In that case the
                                // call-log result is ignored.
                                if (TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                                    // The plus sign is removed and the rest must be all digits and
                                    // parse to a positive long. For example, "+4512345678" becomes
                                    // 4512345678 with signum 1 and the lookup goes on, while "0"
                                    // gives signum 0 and is treated as hidden. A digit string too
                                    // long for a long makes Long.valueOf throw.
                                    final String candidate = normalized.replace("+", "");
                                    if (!TextUtils.isDigitsOnly(candidate) || Math.signum(Long.valueOf(candidate).longValue()) != 1.0D) {
                                        Logger.warn(TAG, "onThreadWorkFinished: number is hidden");
                                        return;
                                    }
                                    Logger.debug(TAG, "onThreadWorkFinished: Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(candidate).longValue()));

                                    Logger.debug(TAG, "Doing post-search with " + normalized);
                                    // The number is copied into phoneStateData only while the
                                    // phone is not yet marked ready.
                                    if (!phoneStateData.isPhoneReady()) {
                                        phoneStateData.setPhoneNumber2(normalized);
                                    }
                                    // A local contact match builds the search directly, stores it
                                    // in the client config and notifies Search listeners.
                                    // Otherwise a server search starts, with the outgoing flag
                                    // taken from the call direction.
                                    if (ContactApi.getInstance().getContact(context, normalized) != null) {
                                        final Search callLogContact = Search.fromContact(context, normalized, normalized, false);
                                        configs.getClientConfig().setSearch(callLogContact, "WicForegroundService 3");
                                        Search.notifyListeners(context);

                                    } else {
                                        SearchReceiverWorker
                                                .startSearch(context, normalized, !phoneStateData.isIncomingCall());
                                    }

                                }
                            }

                        }

                    } else {
                        Logger.debug(TAG, "onThreadWorkFinished: number invalid!");
                    }
                }
            }));
        }
    }

    /**
     * The call has ended
     */
    private void onCallEnded() {
        // The steps run in this order: remove the WIC, measure and classify the call, log, save a
        // re-engagement event, record the hangup, send stats, filter emergency and blocked
        // numbers, then pick the search that onSearchResultReady evaluates. Falling through the
        // try or landing in its catch both lead to finishService below.
        try {
            Logger.debug(TAG, "Destroyed from CALL_STATE_IDLE");
            phoneStateData.setInCall(false);
            wicController.removeWic(true, "CALLSTATE IDLE");

            long callHangupTimeInMs = System.currentTimeMillis();
            // Call length is the current time minus the start time stamped by onCallStarted. For
            // example, a start at 10:00:00.000 and a hangup at 10:01:30.500 give 90500 ms.
            long callLengthInMs = callHangupTimeInMs - phoneStateData.getTimeWhenCallWasInitiated();
            phoneStateData.setCurrentCallLength(callLengthInMs);

            // An incoming call counts as completed exactly when the last non-idle state was
            // OFFHOOK, meaning it was answered. Its length plays no part.
            if (phoneStateData.isIncomingCall()) { // Incoming
                Logger.debug(TAG, "CALL_STATE_IDLE 1");
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.debug(TAG, "CALL_STATE_IDLE 2");
                    phoneStateData.setCallCompleted(true);
                } else {
                    Logger.debug(TAG, "CALL_STATE_IDLE 3      "
                            + "previousState = " + previousState + ",     "
                            + "callLengthInMs = " + callLengthInMs + ",   "
                            + "phoneNumber=" + phoneStateData.getPhoneNumber());
                    phoneStateData.setCallCompleted(false);
                }
            } else { // Outgoing
                Logger.debug(TAG, "CALL_STATE_IDLE 4");
                // An outgoing call counts as completed only when it reached OFFHOOK and lasted
                // longer than the completed-call constant. With a constant of 10000 ms, a 90500 ms
                // call is completed and an 8000 ms call is not. When OFFHOOK was never reached,
                // the completed flag is left as it was.
                if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Logger.debug(TAG, "CALL_STATE_IDLE 5");
                    phoneStateData.setCurrentCallLength(callLengthInMs);
                    phoneStateData.setCallCompleted(callLengthInMs > configs.getClientConfig().getCompletedCallTimeConstantMs());
                }
            }

            // Format time spent on call
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

            // The log line only explains the classification. It formats durations with the same
            // HH:mm:ss.SSS pattern used for the timestamps.
            String log = "";
            if (phoneStateData.isIncomingCall()) {
                String completeDescription = "call was refused";
                if (phoneStateData.isCallCompleted()) {
                    completeDescription = "call was picked up";
                }
                log = "incoming completed call: " + phoneStateData.isCallCompleted() + " because " + completeDescription;
            } else {
                log = "outgoing completed call: " + phoneStateData.isCallCompleted() + " because "
                        + simpleDateFormat.format(callLengthInMs) + " > " + simpleDateFormat.format(configs.getClientConfig().getCompletedCallTimeConstantMs());
            }

            Logger.info(TAG, "PhoneStateData.getTimeWhenCallWasInitiated(): " + simpleDateFormat.format(phoneStateData.getTimeWhenCallWasInitiated())
                    + "\nPhoneStateReceiver callHangupTimeInMs: " + simpleDateFormat.format(callHangupTimeInMs)
                    + "\nclientConfig.getCompletedCallTimeConstantMs(): " + simpleDateFormat.format(configs.getClientConfig().getCompletedCallTimeConstantMs())
                    + "\nCallLength without reading the log: " + simpleDateFormat.format(callLengthInMs) + "\n" + log);

            // The threshold is configured in seconds and converted to milliseconds with a long
            // multiplication. For example, 30 seconds gives 30000 ms, so a 90500 ms call is saved.
            // The event is always stored as an unknown caller.
            if (callLengthInMs > (configs.getClientConfig().getEventCallLengthSeconds() * 1000L)) { // save unknown call event for re-engagement
                saveUnknownCallEvent(phoneStateData.getPhoneNumber());
            }
            // Resets previousState from the phone state, normally idle at this point, so the next
            // call does not inherit this call's OFFHOOK.
            previousState = phoneStateData.getPhoneState();

            Logger.debug(TAG, " call ended");
            // Stored under this key in investigation_prefs next to the hangup time kept in
            // phoneStateData.
            saveInvestigationTimestamp(context, "INVESTIGATION_KEY_LATEST_CALL_END");
            phoneStateData.setTimeAtHangup(System.currentTimeMillis());

            StatsReceiver.sendCallEndStats(context);
            phoneStateData.setInCall(false);

            wicController.removeWic(true, "CALLSTATE onCallEnded");

            final String phoneNumber = phoneStateData.getPhoneNumber();
            Logger.debug(TAG, "PhoneStateData.phoneNumber: : " + phoneNumber);
            // The emergency check uses the application's country ISO. A match marks the number as
            // blocked in the call config, sends the noshow and noshow_emergency stats, reports
            // CALL_ENDED_EMERGENCY and leaves before any aftercall logic.
            if (TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(context).getCountryIso(context), phoneNumber)) {
                Logger.warn(TAG, "Emergency number detected...returning");
                application.getConfigs().getCallConfig().setNumberBlocked(true);

                StatsReceiver.sendStat(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(
                        context,
                        "noshow",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.sendStat(context, "noshow_emergency", null);
                IntentUtil.sendExternalBroadcast(
                        context,
                        "noshow_emergency",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                sendCallEndedStat("EMERGENCY");
                return;
            }

            // The blocked flag is used up: it is cleared as soon as it is read, so it suppresses
            // only the call end that sees it.
            if (configs.getCallConfig().isNumberBlocked()) {
                Logger.debug(TAG, "Number is blocked in phoneStateData...returning");
                configs.getCallConfig().setNumberBlocked(false);

                StatsReceiver.sendStat(context, "noshow", null);
                IntentUtil.sendExternalBroadcast(
                        context,
                        "noshow",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.sendStat(context, "noshow_blocked", null);
                IntentUtil.sendExternalBroadcast(
                        context,
                        "noshow_blocked",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                sendCallEndedStat("BLOCKED");
                return;
            }

            // The pending call-log state is cleared both in phoneStateData and in CallLogManager
            // so the two stay in step.
            if (phoneStateData.isCallLogPending()) {
                phoneStateData.setCallLogPending(false);
                CallLogManager.getInstance(context).setPending(false);
            }

            sendCallStats();

            // When the receiver search flag is set, the current Search is evaluated directly.
            // Otherwise the search stored in the client config is used.
            boolean searchFinished = AbstractReceiver.searchActive;

            if (searchFinished) {
                Logger.debug(TAG, "Search active ");
                onSearchResultReady(Search.getCurrent());
            } else {
                Logger.debug(TAG, "Search received");
                Search search = configs.getClientConfig().getSearch();
                // With no stored search, an enabled contact API starts the aftercall at once
                // without any settings check. Otherwise the current Search is evaluated. If that
                // is also null, onSearchResultReady ends in its catch with SEARCHERROR.
                if (search == null) {
                    Logger.debug(TAG, "Search is null");
                    if (ContactApi.getInstance().isEnabled()) {
                        startAfterCallActivity("onCallEndedContactsEnabled");
                    } else {
                        Logger.debug(TAG, "Search is not a contact");
                        onSearchResultReady(Search.getCurrent());
                    }
                } else {
                    onSearchResultReady(search);
                }
            }
            Logger.debug(TAG, "onCallEnded: " + phoneStateData.toString());
        } catch (final Exception e) {
            sendCallEndedStat("ERROR");
        }
        finishService();
    }

    /**
     * Broadcasts the outcome as "CALL_ENDED_" plus the given state, for example CALL_ENDED_BLOCKED
     * or CALL_ENDED_ACTIVITYSTARTED.
     */
    private void sendCallEndedStat(String state) {
        IntentUtil.sendExternalBroadcast(context, "CALL_ENDED_" + state, IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics
                , "");
    }

    /**
     * Starts an ad preload at call start only when every gate passes. On API 29 and above the
     * overlay permission is required, load type 3 is skipped, ads must be enabled, and
     * isFullyEnabled() must return false.
     */
    private void preloadAd() {
        if (Build.VERSION.SDK_INT >= 29) {
            if (!OverlayPermission.isGranted(context)) {
                Logger.debug(TAG, "Don't start adload as we are missing the overlay");
                return;
            }
        }

        if (configs.getAdConfig().getAdLoadType() == 3) {
            Logger.debug(TAG, "Don't start adload as config is set to post-load");
            return;
        }

        final boolean showAds = configs.getAdConfig().shouldShowAds();
        // The local named allSettingsDisabled holds the result of isFullyEnabled(), and the
        // preload runs only when that result is false.
        final boolean allSettingsDisabled = currentSetting.isFullyEnabled();

        if (showAds && !allSettingsDisabled) {
            Logger.debug(TAG, "Preloading ad");
            application.preloadAd();
        } else {
            Logger.debug(TAG, "Don't start adload as showAds = " + showAds + ", allSettingsDisabled = " + allSettingsDisabled);
        }
    }

    /**
     * Does nothing once the service has finished. The notification reuses id 11553353, the id of
     * the foreground notification, so it replaces that notification's content. Both the notify
     * call and the idle timeout happen only when POST_NOTIFICATIONS is granted.
     */
    private void showNotification(Search search, boolean active) {
        if (serviceFinished) {
            return;
        }
        final Notification notification = buildNotification(search, active);
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(11_553_353, notification);
            scheduleTimeout(TIMEOUT);
        }
    }

    /**
     * Handles the number delivered when the phone becomes ready. A valid number that is not an
     * emergency number marks the call as in progress and resolves the caller from a local contact,
     * or else through a server search. An emergency number is only logged. An invalid number falls
     * back to the call log.
     */
    private void handleIncomingNumber(String incomingNumber) {
        if (phoneStateData == null) {
            return;
        }
        String normalizedNumber = TelephonyUtil.normalizeNumber(incomingNumber);

        if (TelephonyUtil.isValidNumber(normalizedNumber)) {
            if (!TelephonyUtil.isEmergencyNumber(CalldoradoApplication.getInstance(context).getCountryIso(context), normalizedNumber)) {
                phoneStateData.setInCall(true);

                Logger.debug(TAG, " Phonenumber is valid " + normalizedNumber);
                final boolean foundInCache = ContactApi.getInstance().getContact(context, normalizedNumber) != null;
                // A server search starts only when no search is stored yet, so an earlier result
                // is not replaced.
                if (!foundInCache) {
                    Logger.debug(TAG, "Started call generate search");
                    if (configs.getClientConfig().getSearch() == null) {
                        SearchReceiverWorker.startSearch(
                                context,
                                normalizedNumber,
                                !phoneStateData.isIncomingCall());
                    }
                }
                // For a local contact, the first phone of the first item is overwritten with the
                // raw incoming format, not the normalized one. This assumes that item has at least
                // one phone. The search is stored only when none is stored yet.
                if (foundInCache) {
                    final Search contactSearch = Search.fromContact(context, normalizedNumber, incomingNumber, false);
                    if (Search.hasItems(contactSearch) && ((Item) contactSearch.getItems().get(0)).isLocalContact()) {
                        ((Phone) ((Item) contactSearch.getItems().get(0)).getPhones().get(0)).setNumber(incomingNumber);
                    }
                    if (contactSearch != null) {
                        Logger.info(TAG, "onCallStarted search = " + contactSearch.toString());
                    }
                    if (configs.getClientConfig().getSearch() == null) {
                        configs.getClientConfig().setSearch(contactSearch, "WicForegroundService 4");
                    }
                }

            } else {
                Logger.debug(TAG, "Emergenzy number. Number is = " + normalizedNumber);
            }
        } else {
            searchCallLogNumber();
        }
    }

    /**
     * Sends one total stat, one direction stat and one outcome stat. For example, an incoming call
     * that was not answered sends phone_calls, phone_calls_incoming and
     * phone_calls_incoming_unanswered. Only the total stat is also broadcast.
     */
    private void sendCallStats() {
        StatsReceiver.sendStat(context, "phone_calls", null);
        IntentUtil.sendExternalBroadcast(
                context,
                "phone_calls",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

        final boolean isIncoming = phoneStateData.isIncomingCall();
        final boolean isCompleted = phoneStateData.isCallCompleted();

        if (isIncoming) {
            StatsReceiver.sendStat(context, "phone_calls_incoming", null);
            if (isCompleted) {
                StatsReceiver.sendStat(context, "phone_calls_incoming_answered", null);
            } else {
                StatsReceiver.sendStat(context, "phone_calls_incoming_unanswered", null);
            }
        } else {
            StatsReceiver.sendStat(context, "phone_calls_outgoing", null);
            if (isCompleted) {
                StatsReceiver.sendStat(context, "phone_calls_outgoing_answered", null);
            } else {
                StatsReceiver.sendStat(context, "phone_calls_outgoing_unanswered", null);
            }
        }
    }

    /**
     * Minimal placeholder notification needed by startForeground before the caller is known. The
     * channel is created first because on API 26 and above a notification on a missing channel is
     * not shown. A visibility of -1 and a priority of -1 are NotificationCompat's secret and low
     * values.
     */
    private Notification createForegroundNotification() {
        createNotificationChannel(context);
        return new NotificationCompat
                .Builder(this, "new_calldorado_foreground_service")
                .setContentTitle("Call started")
                .setContentText("")
                .setSmallIcon(R.drawable.P)
                .setVisibility(-1)
                .setPriority(-1)
                .build();
    }

    /**
     * Builds the call notification showing the caller name and number of the given search.
     */
    private Notification buildNotification(Search search, boolean active) {
        // The title and the fallback names come from localized strings only when the application
        // field was set in onCreate. Otherwise the title is empty and the name is left as it is.
        String notificationTitle = application == null ? "" : LocalizedStrings.resolveStrings(context).getCallInformation();
        String name = Search.getName(search);
        String number = Search.getNumber(search);
        Logger.debug(TAG, "getNotification 1: "
                + "name: " + name + ", "
                + "number: " + number + ", "
                + (search == null));

        // A null name becomes the unknown-caller string, and a null number becomes an empty
        // string. An empty name becomes the private-number string with every "." removed.
        if (name == null) {
            if (application != null) {
                name = LocalizedStrings.resolveStrings(context).getUnknownCaller();
            }
            if (number == null) {
                number = "";
            }
        } else if (name.equals("")) {
            if (application != null) {
                name = LocalizedStrings.resolveStrings(context).getPrivateNumberEllipsis();
                name = name.replace(".", "");
            }
        }


        callerName = name;
        // A Handler with no argument uses the looper of the calling thread. Each build posts a
        // check 3000 ms later, and if the caller still shows as unknown it rebuilds the
        // notification from the current Search. Because that rebuild runs buildNotification again,
        // the check repeats every 3 seconds until the name changes or the service finishes.
        Handler handler = new Handler();
        // Refresh the notification if the caller is still unknown after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (application != null) {
                    String callerNameTemp = callerName;
                    if (callerNameTemp != null && callerNameTemp.equals(LocalizedStrings.resolveStrings(context).getUnknownCaller())) {
                        if (!serviceFinished) {
                            Logger.debug(TAG, "run: updating notification");
                            showNotification(Search.getCurrent(), false);
                        }
                    }
                }
            }
        }, 3000);


        // Uses the same channel as the foreground notification, with secret visibility and low
        // priority.
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat
                        .Builder(context, "new_calldorado_foreground_service")
                        .setContentTitle(notificationTitle)
                        .setContentText(name + " " + number + "")
                        .setVisibility(-1)
                        .setPriority(-1);

        // The active flag picks the animated sync icon over the static one. Both callers in this
        // class pass false.
        if (active) {
            mBuilder.setSmallIcon(android.R.drawable.ic_popup_sync);
        } else {
            mBuilder.setSmallIcon(android.R.drawable.stat_notify_sync_noanim);
        }

        return mBuilder.build();
    }

    /**
     * Posts onTimeout after the given delay. The handler and runnable fields are overwritten at
     * each call, so they refer only to the latest posting.
     */
    private void scheduleTimeout(final long delayMillis) {
        if (serviceFinished) {
            return;
        }
        handler = new Handler();
        timeoutRunnable = () -> onTimeout(delayMillis);
        handler.postDelayed(timeoutRunnable, delayMillis);
        Logger.debug(TAG, "Service timeout set to " + delayMillis);
    }

    /**
     * Static so it can also run outside the service. On API 26 and above it registers the shared
     * channel with low importance and no badge. Registering an existing channel id again only
     * updates its name and description.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.cdo_call_channel_name);
            String description = context.getString(R.string.cdo_call_channel_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = ChannelFactory.createChannel("new_calldorado_foreground_service", name, importance);
            channel.setDescription(description);
            channel.setShowBadge(false);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Writes the current wall-clock time under the given key in the private investigation_prefs
     * file. apply() stores it asynchronously.
     */
    public static void saveInvestigationTimestamp(Context context, String key) {
        SharedPreferences investigationSettings = context.getSharedPreferences("investigation_prefs", MODE_PRIVATE);

        SharedPreferences.Editor editor = investigationSettings.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Sends the after-update stat and clears the flag, so only the first call after an update is
     * counted.
     */
    private void onFirstCallAfterUpdate(final Configs configs) {
        StatsReceiver.sendStat(context, "after_update_first_call", null);
        configs.getSdkConfig().setFirstCallAfterUpdate(false);
    }

    /**
     * Decides from the search result and the settings whether the aftercall is shown.
     */
    private void onSearchResultReady(final Search search) {
        // The whole decision sits in a try. A null search or a failure in any branch ends as
        // CALL_ENDED_SEARCHERROR with no aftercall.
        try {
            String incomingNumber = phoneStateData.getPhoneNumber();
            boolean unknownCallerFromServer = search.isUnknownCaller();
            Logger.debug(TAG, "unknownCallerFromServer="  + unknownCallerFromServer);
            Logger.debug(TAG, "searchResultReady: " + currentSetting.toString());
            String name = search.getDisplayName(context);

            // The number and display name are handed to CallLogManager before any decision,
            // whatever the outcome.
            CallLogManager.getInstance(context).setCallerInfo(incomingNumber, name);
            // A caller counts as unknown when the server marks it unknown and unresolved, or when
            // the stored number is not valid.
            if ((unknownCallerFromServer && !search.isResolved()) || !TelephonyUtil.isValidNumber(incomingNumber)) {
                Logger.debug(TAG, "Phonenumber is unknown");
                // When isUnknownCallsDisabled() is true, the decision passes to
                // startUnknownActivity. Otherwise the call is split into completed and not
                // completed.
                if (currentSetting.isUnknownCallsDisabled()) {
                    Logger.debug(TAG, "Unknown is registered"
                            + "      isSettingNoAnswer = " + currentSetting.isDismissedCallsDisabled() + ","
                            + "     isCurrentCallCompleted = " + phoneStateData.isCallCompleted());

                    startUnknownActivity("NoResAct onInCompleteCallEnded", search);
                } else {
                    // Both completed branches send the same noshow stats and differ only in the
                    // reported state: UNKNOWN_DISABLED when isCompletedCallsDisabled() is true,
                    // and COMPLETED_DISABLED otherwise.
                    if (phoneStateData.isCallCompleted()) { // completed
                        if (currentSetting.isCompletedCallsDisabled()) {
                            Logger.debug(TAG, "Setting Unknown = " + currentSetting.isUnknownCallsDisabled());
                            Logger.debug(TAG, "Not showing aftercall due to setting deactivated for unknown caller");

                            StatsReceiver.sendStat(context, "noshow_settings", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow_settings",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.sendStat(context, "noshow", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            sendCallEndedStat("UNKNOWN_DISABLED");
                        } else {
                            Logger.debug(TAG, "Not starting...settings completed off 1");

                            StatsReceiver.sendStat(context, "noshow_settings", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow_settings",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.sendStat(context, "noshow", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            sendCallEndedStat("COMPLETED_DISABLED");
                        }

                    } else { // incompleted
                        // && binds tighter than ||, so the test reads as (incoming and missed
                        // setting) or (outgoing and dismissed setting). The same test appears in
                        // the branch for known callers below.
                        if (phoneStateData.isIncomingCall() && currentSetting.isMissedCallsDisabled()
                                || !phoneStateData.isIncomingCall() && currentSetting.isDismissedCallsDisabled()) {
                            startUnknownActivity("Starting unknown for incompleted missed or no answer", search);
                        } else {
                            Logger.debug(TAG, "Not starting...settings off 2");

                            StatsReceiver.sendStat(context, "noshow_settings", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow_settings",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.sendStat(context, "noshow", null);
                            IntentUtil.sendExternalBroadcast(
                                    context,
                                    "noshow",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            if (phoneStateData.isIncomingCall()) {
                                sendCallEndedStat("MISSEDCALL_DISABLED");
                            } else {
                                sendCallEndedStat("NOANSWER_DISABLED");
                            }
                        }
                    }
                }
            } else { // known
                // For a known caller on a completed call, the aftercall starts only when
                // isCompletedCallsDisabled() returns true. When it returns false, noshow stats are
                // sent and COMPLETED_DISABLED is reported.
                if (phoneStateData.isCallCompleted()) {
                    Logger.debug(TAG, "searchResultReady()  completed1");
                    if (!currentSetting.isCompletedCallsDisabled()) {
                        Logger.debug(TAG, "Not showing AC. Completed call and completed call turned off in settings");

                        StatsReceiver.sendStat(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(
                                context,
                                "noshow_settings",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.sendStat(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(
                                context,
                                "noshow",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        sendCallEndedStat("COMPLETED_DISABLED");
                    } else {
                        Logger.debug(TAG, "searchResultReady()");
                        startAfterCallActivity("isCurrentCallCompleted");
                    }

                } else { // incompleted
                    // For a known caller on a call that was not completed, the aftercall starts
                    // when the direction-specific setting returns true. Otherwise noshow stats are
                    // sent and MISSEDCALL_DISABLED or NOANSWER_DISABLED is reported, depending on
                    // direction.
                    if (phoneStateData.isIncomingCall() && currentSetting.isMissedCallsDisabled()
                            || !phoneStateData.isIncomingCall() && currentSetting.isDismissedCallsDisabled()) {

                        Logger.debug(TAG, "Start aftercall from in-complete call with no contact\n"
                                + "Here are the params: Incoming=" + phoneStateData.isIncomingCall() + ", "
                                + "currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallsDisabled() + ", "
                                + "currentSetting.isNoAnswerInContacts=" + currentSetting.isDismissedCallsDisabled());
                        startAfterCallActivity("inCompletedCallServerResultReceived");
                    } else {
                        Logger.warn(TAG, "Not starting activity.\n"
                                + "Here are the params: Incoming=" + phoneStateData.isIncomingCall() + ", "
                                + "currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallsDisabled() + ", "
                                + "currentSetting.isNoAnswerInContacts=" + currentSetting.isDismissedCallsDisabled());
                        StatsReceiver.sendNoShowStats(context);

                        StatsReceiver.sendStat(context, "noshow_settings", null);
                        IntentUtil.sendExternalBroadcast(
                                context,
                                "noshow_settings",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.sendStat(context, "noshow", null);
                        IntentUtil.sendExternalBroadcast(
                                context,
                                "noshow",
                                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        if (phoneStateData.isIncomingCall()) {
                            sendCallEndedStat("MISSEDCALL_DISABLED");
                        } else {
                            sendCallEndedStat("NOANSWER_DISABLED");
                        }
                    }
                }
            }


        } catch (final Exception e) {
            sendCallEndedStat("SEARCHERROR");
        }
    }

    /**
     * Last gate before CallerIdActivity. Each outcome is reported as a CALL_ENDED_ state. The from
     * argument is only logged, and the intent always carries the fixed extra
     * "generateIntentToActivity".
     */
    private void startAfterCallActivity(String from) {
        try {
            //  Control flow for waitForSms
            Logger.debug(TAG, "************clientConfig.getWaitForSms() = " + configs.getSmsConfig().getWaitForSms());
            if (configs != null) {
                // A waitForSms value of -1 holds the WIC for an SMS reply and skips the aftercall
                // for this call.
                if (configs.getSmsConfig().getWaitForSms() == -1) {
                    Logger.debug(TAG, "halting aftercall for user to send sms");
                    if (wicController != null) {
                        wicController.holdForSms();
                    }

                    sendCallEndedStat("WAITFORSMS");
                    return;
                }

                // An uninitialized SDK stops the launch even when an earlier path reached this
                // point.
                if (!configs.getSdkConfig().isSdkInitialized()) {
                    Logger.error(TAG, "Calldorado not initialized yet ...");

                    sendCallEndedStat("SDKNOTINITIALIZED");
                    return;
                }
            }
            Logger.debug(TAG, "generateIntentToActivity from = " + from);
            if (wicController != null) {
                // The WIC is told that the aftercall is starting before the activity launch is
                // tried.
                wicController.setAftercallStarting(true);
            }

            Intent intent = new Intent(context, CallerIdActivity.class);
            intent.putExtra("from", "generateIntentToActivity");
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as this application context. EXCLUDE_FROM_RECENTS keeps the aftercall screen
            // out of the recent-apps list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                    | Intent.FLAG_FROM_BACKGROUND);

            CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());

            // 0 is TelephonyManager.CALL_STATE_IDLE, so the activity starts only when no call is
            // in progress. Otherwise noshow stats are sent and ERROR_PHONESTATENOTIDLE is
            // reported.
            if (application.getPhoneStateData().getPhoneState() == 0) {
                try {
                    Logger.debug(TAG, "Starting calleridactivity " + intent);
                    context.startActivity(intent);

                    sendCallEndedStat("ACTIVITYSTARTED");
                    InvestigationUtil.saveTimestamp(context, "INVESTIGATION_KEY_AFTERCALL_STARTED");
                } catch (final ActivityNotFoundException e) {
                    sendCallEndedStat("ERROR_ACTIVITYNOTFOUND");

                    Logger.debug(TAG, "generateIntentToActivity: 1");
                    e.printStackTrace();
                } catch (final IllegalArgumentException e) {
                    sendCallEndedStat("ERROR_ACTIVITYILLEGALARGUMENTS");

                    Logger.debug(TAG, "generateIntentToActivity: 2");
                    e.printStackTrace();
                } catch (final Exception e) {
                    sendCallEndedStat("ERROR_ACTIVITYSTART");

                    Logger.debug(TAG, "generateIntentToActivity: 3");
                    e.printStackTrace();
                }
            } else {
                sendCallEndedStat("ERROR_PHONESTATENOTIDLE");

                StatsReceiver.sendNoShowStats(context);
                Logger.debug(TAG, "Skipping start of activity");
            }
        } catch (Exception e) {
            sendCallEndedStat("ERROR_ACTIVITYINTENT");
        }
    }

    /**
     * Starts the aftercall for an unknown caller only after shouldShowUnknown3 allows it. It then
     * needs either a search with the phone idle and a status code other than 101, or a number that
     * is not valid. In any other case nothing starts and no stat is sent.
     */
    private void startUnknownActivity(String from, Search search) {
        Logger.debug(TAG, "startUnknown from: " + from);
        if (shouldShowUnknown3()) {

            if (search != null && phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE
                    && search.getStatusCode().intValue() != 101) {
                startAfterCallActivity("startUnknown");
            } else if (!TelephonyUtil.isValidNumber(phoneStateData.getPhoneNumber())) {
                startAfterCallActivity("startUnknown");
            }

        } else {
            Logger.warn(TAG, "Not starting unknown activity...");
        }
    }

    /**
     * Is called when a call is started
     */
    private void onCallStarted() {

        // Any exception here is only printed, so a failed start leaves the service to the idle
        // timeout.
        try {
            Logger.debug(TAG, "!Util.isCalldoradoAccepted(context) = "
                    + PermissionsUtil.isCalldoradoAccepted(context));
            Logger.debug(TAG, "PermissionsUtil.isCalldoradoAccepted(context) = "
                    + PermissionsUtil.isCalldoradoAccepted(context));
            // The broadcast name carries the upper-cased SDK state name, for example CALL_STARTED_
            // followed by that name.
            IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_" + configs.getSdkConfig().getStateName().toUpperCase(), IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            // onCallEnded subtracts this timestamp from the hangup time to get the call length.
            phoneStateData.setTimeWhenCallWasInitiated2(System.currentTimeMillis());
            // No start command arrives when an incoming call is answered, so this call's state
            // changes are followed here; setTimeAtHangup clears the listener at call end.
            phoneStateData.addListener(state -> {
                // Idle is ignored, so previousState keeps the last ringing or off-hook state until
                // onCallEnded reads it.
                if (state > TelephonyManager.CALL_STATE_IDLE) {
                    previousState = state;
                }
            });

            // The local named allSettingsDisabled holds isFullyEnabled(). When it is true,
            // settings and no-activation stats are sent and the service finishes at once. When
            // only acceptance is missing while an activation key exists, the no-activation stats
            // are sent and the start goes on.
            final boolean allSettingsDisabled = currentSetting.isFullyEnabled();
            final boolean hasActivationKey = !configs.getSdkConfig()
                    .isActivationPending();

            if (allSettingsDisabled || (!configs.getSdkConfig().isAccepted() && hasActivationKey)) {
                Logger.debug(TAG, "sending noactivation stats");


                if (allSettingsDisabled) {
                    StatsReceiver.sendStat(context, "noshow_settings", null);
                }
                StatsReceiver.sendStat(context, "noshow_noactivation", null);
                IntentUtil.sendExternalBroadcast(
                        context,
                        "noshow_noactivation",
                        IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                if (allSettingsDisabled) {
                    StatsReceiver.sendSettingsDisabledStats(context);
                    finishService();
                    return;
                }
            }

            // The preload runs at call start so that an ad can be ready when the aftercall opens.
            preloadAd();

            // When the clid is exactly "0" or the handshake is not done, a referrer request
            // followed by a permission check replaces the phone-ready callback. In that case
            // handleIncomingNumber is not reached from this start.
            if ((application.getConfigs().getSdkConfig().getClid() != null && "0".compareTo(application.getConfigs().getSdkConfig().getClid()) == 0)
                    || !application.getConfigs().getSdkConfig().isHandshakeDone()) {
                // no clid received yet or no handshake
                Logger.debug(TAG, " Clid = " + application.getConfigs().getSdkConfig().getClid()
                        + ", handshake = " + application.getConfigs().getSdkConfig().isHandshakeDone());

                CampaignUtil.requestReferrer(context, new CampaignUtil.ReferralListener() {
                    @Override
                    public void onReferrer(String referrerString) {
                        CalldoradoPermissionHandler.checkPermissions(context, "WicForegroundService");
                    }
                });
            } else {
                phoneStateData.whenPhoneReady(phoneReadyCallback);
            }
            Logger.debug(TAG, "onCallStarted: " + phoneStateData.toString());

            // AdRefreshTimer is started on its own thread, outside the service's main thread.
            Thread t = new Thread() {
                public void run() {
                    AdRefreshTimer.start(context,
                            "PhoneStateReceiver");
                }
            };
            t.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the shared EventModel formatter to UTC at each call, then stamps the event with the
     * current time. The event is inserted as an unknown caller of type PHONECALL with the name
     * "unknown" and the given number.
     */
    private void saveUnknownCallEvent(String phoneNumber) { // save unknown call event for re-engagement
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timeStamp = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

        EventModel model = new EventModel(EventModel.CallerType.UNKNOWN, false, false,
                false, EventModel.EventType.PHONECALL, timeStamp, "unknown",
                phoneNumber);

        EventRepository.getInstance(context).insert(model);
    }

    /**
     * Runs after each timeout delay. An idle phone finishes the service. Any other state posts the
     * same delay again, so the service checks every 20 seconds until the call ends or the service
     * is finished.
     */
    private void onTimeout(long delayMillis) {
        if (serviceFinished) {
            return;
        }
        if (CalldoradoApplication.getInstance(this).getPhoneStateData().getPhoneState()
                == TelephonyManager.CALL_STATE_IDLE) {
            finishService();
            Logger.debug(TAG, "Shutting down service from timeout");
        } else {
            // Call still going on, check the state again later
            scheduleTimeout(delayMillis);
        }
    }

    /**
     * ContextCompat calls startForegroundService on API 26 and above and startService below that.
     * Any exception from the start is printed and not rethrown.
     */
    private void startForegroundServiceSafely(Intent intent) {
        try {
            ContextCompat.startForegroundService(this, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the number only while phoneStateData is present and the phone is not yet marked
     * ready.
     */
    private void onPhoneReady(String phoneNumber) {
        if (phoneStateData == null) {
            return;
        }
        if (!phoneStateData.isPhoneReady()) {
            handleIncomingNumber(phoneNumber);
        }
    }

    /**
     * The binder is given this instance at each bind, so bound clients reach the running service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        binder.setService(this);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate: ");
        // The application context is stored first because every later lookup and stat uses it.
        context = getApplicationContext();

        try {
            Logger.debug(TAG, "onReceive: ");
            currentSetting = SettingsHandler.getInstance(context);
            application = CalldoradoApplication.getInstance(context);
            configs = application.getConfigs();
            phoneStateData = application.getPhoneStateData();
            // previousState starts from the current phone state, and the hangup time is kept for
            // the staleness test below.
            previousState = phoneStateData.getPhoneState();
            lastCallTimeMs = phoneStateData.getTimeAtHangup();

            if (isFirstCallAfterUpdate(configs)) {
                onFirstCallAfterUpdate(configs);
            }

            // A state can be stale: a hangup is recorded, the state is not idle, and more than two
            // hours have passed, since AlarmManager.INTERVAL_HOUR * 2 is 7200000 ms. For example,
            // a hangup three hours ago with OFFHOOK still stored resets previousState to idle.
            if (lastCallTimeMs > 0
                    && previousState > TelephonyManager.CALL_STATE_IDLE
                    && System.currentTimeMillis() - lastCallTimeMs > AlarmManager.INTERVAL_HOUR * 2) {
                previousState = TelephonyManager.CALL_STATE_IDLE;
            }

            // When the SDK is not initialized, setup stops before the WIC controller is fetched. A
            // call already in progress is reported as CALL_STARTED_SDKNOTINITIALIZED.
            if (!configs.getSdkConfig().isSdkInitialized()) {

                Logger.debug(TAG, "isSdkIsInitialized");
                if (phoneStateData.getPhoneState() > TelephonyManager.CALL_STATE_IDLE) {
                    IntentUtil.sendExternalBroadcast(context, "CALL_STARTED_SDKNOTINITIALIZED", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                }
                return;
            }

            wicController = application.getWicController();

            Logger.debug(TAG, "RECEIVE: ");
            Logger.debug(TAG, "SdkInitialized: " + configs.getSdkConfig().isSdkInitialized());
        } catch (Exception e) {
            // An exception during setup is broadcast as CALL_EVENT_RECEIVER_ERROR, and the fields
            // after the failing step stay unset.
            IntentUtil.sendExternalBroadcast(context,
                    "CALL_EVENT_RECEIVER_ERROR",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(TAG, "onStartCommand: ");
        try {
            // startForeground is called first because a service started with
            // startForegroundService must promote itself promptly. The phone-call service type is
            // passed on API 29 and above, where that type exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(11_553_353, createForegroundNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
            } else {
                startForeground(11_553_353, createForegroundNotification());
            }

            // A new command clears the finished flag so notifications and timeouts work again
            // after an earlier finishService.
            serviceFinished = false;

            Search.addListener(searchListener, true);

            // The foreground_state_extra string is compared with the ForegroundState values. A
            // missing or unknown value runs neither the start path nor the end path.
            if (intent != null && intent.getExtras() != null) {
                String foregroundState = intent.getExtras().getString("foreground_state_extra");
                if (foregroundState != null) {
                    if (foregroundState.equals(CallStateHandler.ForegroundState.ON_CALL_START.getValue())) {
                        onCallStarted();
                    } else if (foregroundState.equals(CallStateHandler.ForegroundState.ON_CALL_END.getValue())) {
                        onCallEnded();
                    }
                }
            }

            // Posted after the call path has run. If onCallEnded already finished the service,
            // showNotification returns without posting.
            showNotification(CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getSearch(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The default Service implementation returns START_STICKY, or START_STICKY_COMPATIBILITY
        // in compatibility mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts the foreground start to the main looper, so callers on any thread can use it.
     */
    public void startServiceOnMain(final Intent intent){
        new Handler(Looper.getMainLooper()).post(()->{
            startForegroundServiceSafely(intent);
        });
    }

    /**
     * Synchronized on the service instance. The finished flag is set first so that a pending
     * timeout or notification refresh becomes a no-op.
     */
    public void finishService() {
        Logger.debug(TAG, "finishService: ");
        synchronized (this) {
            serviceFinished = true;
            // Before API 26 the call notification is cancelled through NotificationManagerCompat
            // as well.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                NotificationManagerCompat.from(
                        getApplicationContext()).cancel(
                        11_553_353);
            }
            // STOP_FOREGROUND_DETACH leaves the notification showing after the service leaves the
            // foreground, so it is cancelled explicitly below by its id.
            stopForeground(STOP_FOREGROUND_DETACH);
            stopSelf();
            Search.removeListener(searchListener);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            try {
                // A failure while cancelling is only printed, so the rest of the shutdown is not
                // affected.
                notificationManager.cancel(11_553_353);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
