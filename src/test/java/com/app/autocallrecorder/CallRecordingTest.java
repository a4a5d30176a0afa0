/*
 * Drives the call recorder end to end under Robolectric. Each test sends phone-state broadcasts
 * through the shared helper, takes the service start that the receiver requested, and runs that
 * service through a controller. It then checks the service's private MediaRecorder, its output
 * file and its notifications. startCall and endCall must be used in pairs, because each one
 * consumes the next started or stopped service intent from the shadow application. Preferences set
 * before startCall decide whether the service records at all.
 */
package com.app.autocallrecorder;

import static android.telephony.TelephonyManager.EXTRA_STATE_IDLE;
import static android.telephony.TelephonyManager.EXTRA_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.EXTRA_STATE_RINGING;
import static com.app.autocallrecorder.CallTestSupport.phoneState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaRecorder;

import com.app.autocallrecorder.callblocker.Database.AppSQLiteOpenHelper;
import com.app.autocallrecorder.callblocker.callblocking.UserDetails;
import com.app.autocallrecorder.models.ContactsInfo;
import com.app.autocallrecorder.services.CallRecordService;
import com.app.autocallrecorder.utils.AppUtils;
import com.app.autocallrecorder.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;

/** Automatic call recording: the phone-state receiver starts and stops CallRecordService around a call. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {
    /**
     * The bare number sent as the incoming-number extra; the expected file name and the completion
     * notification text both contain it unchanged.
     */
    private static final String NUMBER = "5551234567";
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric denies runtime permissions until they are granted, so both are granted
        // before any broadcast reaches the receiver or service.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        notifications = app.getSystemService(NotificationManager.class);
        // Set up in each test before any broadcast, so app code reached from the receiver or the
        // service that asks for WorkManager gets the inline test instance.
        CallTestSupport.initWorkManager(app);
    }

    /** Call start (the broadcasts up to OFFHOOK): the service the receiver asked for runs as Android would run it. */
    private ServiceController<CallRecordService> startCall(boolean incoming) {
        if (incoming) phoneState(app, EXTRA_STATE_RINGING, NUMBER);
        phoneState(app, EXTRA_STATE_OFFHOOK, NUMBER);
        // Robolectric only records a startService call. The intent is taken from that queue,
        // checked to target CallRecordService and replayed through a controller, so onCreate and
        // onStartCommand run with the receiver's extras. startCommand passes flags 0 and start id
        // 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildService(CallRecordService.class, start).create().startCommand(0, 1);
    }

    /** Call end: the receiver stops the service. */
    private void endCall(ServiceController<CallRecordService> service) {
        phoneState(app, EXTRA_STATE_IDLE, NUMBER);
        // The stop is also only recorded, so the controller is destroyed by hand; the assertions
        // after endCall therefore see the state after onDestroy has run.
        assertEquals(CallRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    private static MediaRecorder recorder(ServiceController<CallRecordService> service) {
        // Reads the service's private recorder field by reflection. It stays null when the service
        // decides not to record, which the preference tests rely on.
        return ReflectionHelpers.getField(service.get(), "recorder");
    }

    @Test
    public void incomingCallIsRecordedWithNotifications() throws InterruptedException {
        ServiceController<CallRecordService> service = startCall(true);

        ShadowMediaRecorder recorder = shadowOf(recorder(service));
        // The shadow tracks the recorder's state, so STATE_RECORDING shows that recording was
        // actually started, from the voice-call source.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        File file = new File(recorder.getOutputPath());
        // Recordings go into a hidden .Recordings subfolder of the app's recording directory.
        assertEquals(new File(AppUtils.getRecordingDirectory(app), ".Recordings"), file.getParentFile());
        // The name is fixed markers around variable parts: a run of digits after TP1, the number
        // after TP3 and the direction word after TP4. The file name is also the assertion message,
        // so a mismatch shows the real name.
        assertTrue(file.getName(), file.getName().matches("CallerId_Acrcall-channel1-1-TP1\\d+TP2TP3" + NUMBER + "TP4incommingTP5TP60TP7\\.amr"));
        // the ongoing notification with the timer, posted by the service's timer thread
        for (int i = 0; i < 40 && !isRecordingNotification(shadowOf(notifications).getNotification(2)); i++) Thread.sleep(50);
        assertTrue(isRecordingNotification(shadowOf(notifications).getNotification(2)));

        endCall(service);
        // After the call the ongoing notification id 2 is gone. Id 1 holds the finished-recording
        // notice, with the app string as title, the number as text and two actions.
        assertNull(shadowOf(notifications).getNotification(2));
        Notification done = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.n0), done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(NUMBER, done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, done.actions.length);
    }

    private static boolean isRecordingNotification(Notification n) {
        return n != null && n.contentView != null && n.contentView.getLayoutId() == R.layout.A;
    }

    @Test
    public void recordingOffRecordsNothing() {
        // With recording switched off, the receiver still starts the service, as startCall
        // asserts. But no recorder is created and no completion notification id 1 is posted.
        Prefs.putBoolean(app, "PREF_RECORD_CALLS", false);
        ServiceController<CallRecordService> service = startCall(true);
        assertNull(recorder(service));
        endCall(service);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void ignoredContactIsNotRecordedOthersAre() {
        ContactsInfo ignored = new ContactsInfo();
        // Stored with a country code and spaces, yet it must match the bare NUMBER, so the
        // matching does not compare the strings as written.
        ignored.number = "+1 555 123 4567";
        ArrayList<ContactsInfo> list = new ArrayList<>();
        list.add(ignored);
        Prefs.setContactsList(app, "PREF_LIST_IGNORED", list);
        // With this mode value set, a call to the listed number gets no recorder, while the later
        // call to an unlisted number does.
        Prefs.putInt(app, "PREF_CONTACT_RECORD_ID", 2);
        // An outgoing call: no RINGING broadcast is sent, so the service sees OFFHOOK only.
        ServiceController<CallRecordService> service = startCall(false);
        assertNull(recorder(service));
        endCall(service);

        // Changing the same object and saving the list again replaces the stored entry, so NUMBER
        // is no longer ignored.
        ignored.number = "5550000000";
        Prefs.setContactsList(app, "PREF_LIST_IGNORED", list);
        service = startCall(false);
        assertNotNull(recorder(service));
        // The outgoing direction word appears after TP4 in the file name.
        assertTrue(shadowOf(recorder(service)).getOutputPath().contains("TP4outgoingTP5"));
        endCall(service);
    }

    /** The recorder's block list (used at RINGING below Android P) matches a stored number on its last ten digits. */
    @Test
    public void blockListMatchesTheLastTenDigits() {
        AppSQLiteOpenHelper blockList = new AppSQLiteOpenHelper(app);
        // Stored with a country code and spaces. The two lookups below, one with a +91 prefix and
        // one with a leading 0, both end in the ten digits 9876543210 and match.
        blockList.addContact(new UserDetails("Spam", "+91 98765 43210", "01/01/2024"));
        assertTrue(AppSQLiteOpenHelper.isNumberBlocked("+919876543210", blockList));
        assertTrue(AppSQLiteOpenHelper.isNumberBlocked("09876543210", blockList));
        // a new helper, as blockIncomingCall makes one at RINGING, opens the same list
        assertTrue(AppSQLiteOpenHelper.isNumberBlocked("+919876543210", new AppSQLiteOpenHelper(app)));
        // Differs only in the last digit, 9876543211, so it is not blocked.
        assertFalse(AppSQLiteOpenHelper.isNumberBlocked("+919876543211", blockList));
    }
}
