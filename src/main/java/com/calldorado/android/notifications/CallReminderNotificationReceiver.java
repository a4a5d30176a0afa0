/*
 * Handles show and dismiss broadcasts for a call reminder notification. On the show action it
 * parses the search JSON extra into a Search, builds a title from name and phone, settles on a
 * screen name, and posts the notification only when the id is set, the app is a variant, reminders
 * are enabled and a phone exists. Tapping the notification opens CallerIdActivity, and swiping it
 * away sends a dismiss broadcast back to this receiver, which clears the stored state for that id.
 * Every parsed search is also passed to the client config. A static byte table, filled when the
 * class loads, feeds decodeString, which builds the class and method names that the dismiss intent
 * resolves by reflection.
 */
package com.calldorado.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import config.ConfigStrings;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.ui.aftercall.CallerIdActivity;
import com.calldorado.android.ui.views.CalldoradoCircleImageViewHelper;
import com.calldorado.data.Search;
import com.calldorado.util.AppUtils;
import com.calldorado.util.NotificationStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CallReminderNotificationReceiver extends BroadcastReceiver {
    private static final String logTag = CallReminderNotificationReceiver.class.getSimpleName();
    /**
     * Registers the channel id that showNotification passes to its builder, and only on Android O
     * and newer, where channels exist; importance 3 is the default level.
     */
    private void createNotificationChannel2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = CallReminderNotificationReceiver.logTag;
            NotificationChannel channel = new NotificationChannel("CallReminderNotificationReceiver", name, 3);
            channel.setDescription(name);
            ((NotificationManager) context.getSystemService(NotificationManager.class)).createNotificationChannel(channel);
        }
    }

    /**
     * Builds the tap intent, carrying the search JSON, phone-state data, notification id and
     * screen type as extras for CallerIdActivity.
     */
    private final PendingIntent getActivityIntent(Context context, String search, String phoneStateData, int screenType, int notificationId) {
        CalldoradoLog.debug(CallReminderNotificationReceiver.logTag, "getActivityIntent: ".concat(String.valueOf(search)));
        Intent intent = new Intent(context, CallerIdActivity.class);
        intent.putExtra("aftercallFromNotification", true);
        intent.putExtra("search", search);
        intent.putExtra("phoneStateData", phoneStateData);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("screen_type", screenType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
        // The request code is the low 28 bits of the current time, so each call likely gets a
        // distinct PendingIntent rather than reusing an earlier one that holds old extras.
        return PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffff), intent, 0);
    }

    private final PendingIntent getDismissIntent(Context context, int notificationId, String action) {
        try {
            // Targets this receiver explicitly, so the dismiss broadcast reaches onReceive
            // carrying the notification id.
            Intent intent = new Intent(context, CallReminderNotificationReceiver.class);
            intent.putExtra("notificationId", notificationId);

            String packageName;
            try {
                // Bytes from lookupBytes seed decodeString to form a class name and a no-argument
                // method name; that method is invoked on the context, and its String result
                // becomes the intent's package.
                byte[] table = lookupBytes;
                byte classOffset = (byte) (table[38] - 1);
                byte classSeed = table[38];
                Class<?> reflectedClass = Class.forName(decodeString(classOffset, classSeed, classSeed));
                byte methodOffset = table[4];
                byte methodSeed = (byte) (methodOffset & 3);
                packageName = (String) reflectedClass.getMethod(decodeString(methodOffset, methodSeed, methodSeed), new Class[0]).invoke(context);
            } catch (Throwable e) {
                // Unwrap the exception raised by the invoked method
                Throwable cause = e.getCause();
                // Reflection wraps an exception thrown by the invoked method, so the cause is
                // rethrown when there is one.
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(packageName);

            intent.setAction(action);
            // The notification id is the request code, giving one dismiss PendingIntent per id;
            // 268435456 is FLAG_CANCEL_CURRENT, so an earlier one for the same id is cancelled and
            // rebuilt.
            return PendingIntent.getBroadcast(context, notificationId, intent, 268435456);
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions from reflection leave this method without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Set once by initLookupBytes from the static initializer and read by getDismissIntent and
     * decodeString.
     */
    private static byte[] lookupBytes;

    // Builds a string from the lookup table
    private static String decodeString(int offsetSeed, short valueSeed, int lengthSeed) {
        // Output length is 23 - 9·lengthSeed (14 for lengthSeed 1), and the first byte is
        // 6·valueSeed + 97; each following byte is the previous one plus table[position] - 8,
        // reading from index offsetSeed + 5 onward.
        int position = offsetSeed + 4;
        int length = 23 - lengthSeed * 9;
        byte[] table = lookupBytes;
        int value = valueSeed * 6 + 97;
        byte[] out = new byte[length];
        int last = length - 1;
        int index;
        // With no table, the first byte is seeded from last + position - 8 instead of from
        // valueSeed.
        if (table == null) {
            value = last + position - 8;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            if (index == last) {
                // The hibyte form of the String constructor turns each byte into a char whose high
                // byte is zero.
                return new String(out, 0);
            }
            position++;
            index++;
            value = value + table[position] - 8;
        }
    }

    static {
        // Fills lookupBytes when the class loads, before any decodeString call can read it.
        initLookupBytes();
    }

    /**
     * Sizes the bitmap from the view's layout params, which must be positive pixel sizes, because
     * createBitmap throws for a width or height of zero or less. The view is laid out at that size
     * before drawing, so it renders without being attached to a window.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(0, 0, view.getLayoutParams().width, view.getLayoutParams().height);
        view.draw(canvas);
        return returnedBitmap;
    }

    private void showNotification(int notificationId, Search search, String phoneStateData, String name, String screenName, int screenType, Context context) {
        try {
            // The circle image view built from the search is drawn to a bitmap that becomes the
            // large icon.
            CalldoradoCircleImageViewHelper calldoradoCircleImageViewHelper = new CalldoradoCircleImageViewHelper(context);
            calldoradoCircleImageViewHelper.init(false, search, 6);
            Bitmap squareWithCirbitmap = viewToBitmap(calldoradoCircleImageViewHelper.getView());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CallReminderNotificationReceiver");
            notificationBuilder.setLargeIcon(squareWithCirbitmap);
            notificationBuilder.setSmallIcon(android.R.drawable.ic_menu_call);
            notificationBuilder.setContentTitle(screenName);
            notificationBuilder.setContentText(name);
            // The Search is turned back into JSON, so the activity can rebuild it from the extra.
            notificationBuilder.setContentIntent(this.getActivityIntent(context, Search.toJson(search).toString(), phoneStateData, screenType, notificationId));
            notificationBuilder.setPriority(0);
            NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
            notiStyle.bigText(name);
            notificationBuilder.setStyle(notiStyle);
            // Swiping the notification away broadcasts the dismiss action to this receiver, which
            // then clears the stored state.
            notificationBuilder.setDeleteIntent(this.getDismissIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
            // The channel is created just before notify; creating a channel that already exists
            // does not reset its settings.
            this.createNotificationChannel2(context);
            ((NotificationManager) context.getSystemService("notification")).notify(notificationId, notificationBuilder.build());
        } catch (Exception e) {
            // Any failure while building or posting is only logged, so the broadcast ends without
            // a notification.
            CalldoradoLog.error(logTag, e.getMessage());
        }
    }

    private static void initLookupBytes() {
        lookupBytes = new byte[]{88, -87, -8, 92, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CalldoradoLog.debug(CallReminderNotificationReceiver.logTag, "onReceive: starts");
        if (intent != null) {
            // -1 marks a missing id; both action branches below skip their notification work for
            // it.
            int notificationId = intent.getIntExtra("notificationId", -1);
            String searchString = intent.getStringExtra("search");
            String phoneStateData = intent.getStringExtra("phoneStateData");
            String type = intent.getStringExtra("screenName");
            // Screen type defaults to 1 when absent and is only logged and forwarded to the
            // activity.
            int screenType = intent.getIntExtra("screen_type", 1);
            // Only the show action parses the search; malformed search JSON ends in the
            // JSONException handler, which skips both the notification and the search update.
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
                try {
                    JSONObject json = new JSONObject(searchString);
                    Search search = Search.fromJson(json);
                    CalldoradoLog.debug(logTag, "onReceive: search phone".concat(String.valueOf(search.toString())));
                    String name = search.getName();
                    String phone = search.getPhone();
                    // Falls back to the raw phone when the formatted phone is empty.
                    if (TextUtils.isEmpty(phone)) {
                        phone = search.getRawPhone();
                    }
                    String notificationTitle = "";
                    // Example: name "A" and phone "123" give the title "A 123"; with an empty name
                    // the title is just "123".
                    if (!TextUtils.isEmpty(name)) {
                        CalldoradoLog.debug(logTag, "notificationBuilder: Name on");
                        notificationTitle = name + " " + phone;
                    } else {
                        CalldoradoLog.debug(logTag, "notificationBuilder: No name");
                        notificationTitle = phone;
                    }
                    // Any screen name other than the primary or secondary name from ConfigStrings
                    // is replaced by the default screen name.
                    if (!(type.equals(ConfigStrings.getInstance(context).primaryScreenName)) && !type.equals(ConfigStrings.getInstance(context).secondaryScreenName)) {
                        CalldoradoLog.info(logTag, "screenType " + screenType);
                        type = ConfigStrings.getInstance(context).defaultScreenName;
                    }
                    // All four checks must pass, so an empty phone suppresses the notification
                    // even when the other three hold.
                    if (notificationId != -1 && AppUtils.isVariantApp(context) && Calldorado.getSettings(context).isCallReminderEnabled() && !TextUtils.isEmpty(phone)) {
                        this.showNotification(notificationId, search, phoneStateData, notificationTitle, type, screenType, context);
                    }
                    // Runs for every parsed search, whether or not a notification was shown.
                    CalldoradoApplication.getInstance(context).getClientConfig().updateSearch(search, logTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached through the delete intent built by getDismissIntent, which carries the same
            // notification id.
            if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
                CalldoradoLog.info(CallReminderNotificationReceiver.logTag, "Notification dismissed");
                // A dismiss that arrives without an id leaves the stored notification state
                // untouched.
                if (notificationId != -1) {
                    NotificationStateHelper.removeNotification(context, notificationId);
                    NotificationStateHelper.setNotificationState(context, "none:0", notificationId);
                }
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is erased, so the throwable is rethrown unchanged; the
        // declared RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
