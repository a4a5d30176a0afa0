/*
 * Tests call blocking along three paths: the call-screening service, the in-call service with its
 * notification and call screen, and the phone-state receiver ending calls through TelecomManager.
 * Each test starts with BLOCKED stored in the block repository and compares it with a second
 * number, +15550002, that is not stored. The in-call tests build a real Call around a proxy binder
 * that logs each adapter method name, so a rejection shows up as rejectCall in that log. App work
 * is asynchronous, so most checks poll with Waits.until instead of asserting at once.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.galrifen.callerid.activities.CallActivity;
import com.galrifen.callerid.models.BlockContact;
import com.galrifen.callerid.repository.BlockRepository;
import com.galrifen.callerid.services.CallService;
import com.galrifen.callerid.services.CallerIDServices;
import com.app.autocallrecorder.CallTestSupport;
import com.app.autocallrecorder.services.CallRecordService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Calls from numbers on the block list are turned away by the screening and in-call services. */
@RunWith(RobolectricTestRunner.class)
public class CallBlockingTest {
    /**
     * Stored in full, with its plus sign, and looked up by exact number in set-up.
     */
    private static final String BLOCKED = "+15550001";
    private Application app;

    @Before
    public void blockNumber() {
        app = RuntimeEnvironment.getApplication();
        BlockRepository repository = new BlockRepository(app);
        repository.insertContact(new BlockContact("", "", BLOCKED));
        // The insert completes in the background. Waiting until an exact-number lookup returns the
        // row keeps every test from starting before the block list holds it.
        Waits.until(() -> !Waits.background(() -> repository.findContactsByExactNumber(BLOCKED)).isEmpty());
    }

    private static Call.Details incoming(String number) {
        // The number goes in as a tel: handle, with the direction set to incoming.
        return CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).build();
    }

    @Test
    public void screeningRejectsBlockedNumberAndLetsOthersRing() {
        CallerIDServices blocked = Robolectric.setupService(CallerIDServices.class);
        blocked.onScreenCall(incoming(BLOCKED));
        ShadowCallScreeningService screening = Shadow.extract(blocked);
        // The service may respond asynchronously, so the test polls the shadow's last recorded
        // response.
        Waits.until(() -> screening.getLastRespondToCallInput().isPresent());
        CallScreeningService.CallResponse response = screening.getLastRespondToCallInput().get().getCallResponse();
        // A blocked call is rejected and disallowed but still written to the call log.
        assertTrue(response.getRejectCall());
        assertTrue(response.getDisallowCall());
        assertFalse(response.getSkipCallLog());

        // A fresh service instance keeps the two responses apart.
        CallerIDServices other = Robolectric.setupService(CallerIDServices.class);
        other.onScreenCall(incoming("+15550002"));
        ShadowCallScreeningService allowed = Shadow.extract(other);
        Waits.until(() -> allowed.getLastRespondToCallInput().isPresent());
        assertFalse(allowed.getLastRespondToCallInput().get().getCallResponse().getDisallowCall());
    }

    @Test
    public void inCallServiceShowsCallAndDeclineFromNotificationRejects() {
        List<String> adapterCalls = new ArrayList<>();
        // Each method called on the adapter binder is logged by name and returns null, so the test
        // can see which commands the app sent for the call.
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    adapterCalls.add(method.getName());
                    return null;
                });
        // The constructor used here is not public, so it is invoked reflectively with no Phone, a
        // call id, an InCallAdapter wrapping the logging binder, the caller package and an int
        // argument.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call1"), ClassParameter.from(InCallAdapter.class,
                        ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(IInCallAdapter.class, binder))),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 34));
        shadowOf(call).setDetails(incoming("+15550002"));
        shadowOf(call).setState(Call.STATE_RINGING);

        CallService service = Robolectric.setupService(CallService.class);
        // addCall registers the call with the shadow service so the service's call list includes
        // it; onCallAdded then runs the app's own handling.
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // An unblocked ringing call posts exactly one notification and starts CallActivity.
        Waits.until(() -> shadowOf(notifications).size() == 1);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a real activity, which fills in the caller name
        // after a delay, hence the wait.
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, started).setup().get();
        Waits.until(() -> "+15550002".contentEquals(((TextView) screen.findViewById(R.id.call_caller_name)).getText()));
        assertEquals(app.getString(R.string.incoming_call), ((TextView) screen.findViewById(R.id.call_status)).getText().toString());

        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Applying the RemoteViews into a parent inflates real views, so the notification's caller
        // text and decline button can be read and clicked.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("+15550002", ((TextView) shown.findViewById(R.id.notification_caller_name)).getText().toString());
        // Checked before the click, so the later rejectCall can only come from the decline button.
        assertFalse(adapterCalls.contains("rejectCall"));
        shown.findViewById(R.id.notification_decline_call).performClick();
        Waits.until(() -> adapterCalls.contains("rejectCall"));
    }

    @Test
    public void inCallServiceRejectsBlockedCaller() {
        List<String> adapterCalls = new ArrayList<>();
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    adapterCalls.add(method.getName());
                    return null;
                });
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "call1"), ClassParameter.from(InCallAdapter.class,
                        ReflectionHelpers.callConstructor(InCallAdapter.class, ClassParameter.from(IInCallAdapter.class, binder))),
                ClassParameter.from(String.class, app.getPackageName()), ClassParameter.from(int.class, 34));
        shadowOf(call).setDetails(incoming(BLOCKED));
        shadowOf(call).setState(Call.STATE_RINGING);
        CallService service = Robolectric.setupService(CallService.class);
        shadowOf(service).addCall(call);
        service.onCallAdded(call);
        // A blocked caller is rejected by the service with no user action.
        Waits.until(() -> adapterCalls.contains("rejectCall"));
    }

    /** Ending a call needs the system's telecom service; this records that the app asked for it. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static, so the count holds whichever TelecomManager instance the app obtains; it is
         * reset at the start of the test that uses it.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Counts the request and reports success without reaching any telecom service.
            ended++;
            return true;
        }
    }

    private void phoneState(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Unlike CallTestSupport.phoneState, this settles through Waits.settle rather than only
        // idling the main looper.
        Waits.settle();
    }

    @Test
    @Config(shadows = EndCallRecorder.class)
    public void phoneStateReceiverEndsBlockedCallAndRecordsOthers() {
        EndCallRecorder.ended = 0;
        CallTestSupport.initWorkManager(app);
        // TelecomManager.endCall requires ANSWER_PHONE_CALLS on recent Android versions;
        // RECORD_AUDIO is for the recording that follows.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.RECORD_AUDIO);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, BLOCKED);
        // Ringing from BLOCKED ends the call exactly once.
        Waits.until(() -> EndCallRecorder.ended == 1);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, BLOCKED);

        // The unblocked number goes through RINGING and OFFHOOK, which starts CallRecordService
        // with the number in the mob_no extra.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+15550002");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, "+15550002");
        Intent recording = shadowOf(app).getNextStartedService();
        assertEquals(CallRecordService.class.getName(), recording.getComponent().getClassName());
        assertEquals("+15550002", recording.getStringExtra("mob_no"));
        // The count stays at 1, so the unblocked call was not ended.
        assertEquals(1, EndCallRecorder.ended);
    }
}
