/*
 * Posts a re-opt-in notification on the show action when the client config enables re-opt-in and,
 * for a variant app, the settings also allow it. Its title and message come from ConfigStrings
 * with #APP_NAME replaced by the app name. Both the tap and the single action button open the host
 * app's launch activity, and deleting the notification broadcasts a dismiss action back here,
 * which is only logged. The package name for these intents comes from a reflective call whose
 * names decodeString builds from a static byte table.
 */
package com.calldorado.android.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import config.ConfigStrings;

import com.calldorado.Calldorado;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppUtils;

public class ReoptinNotificationReceiver extends BroadcastReceiver {
	private static final String logTag = ReoptinNotificationReceiver.class.getSimpleName();

	private static void createNotificationChannel3(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final String name = ReoptinNotificationReceiver.logTag;
			// The channel id must match the one passed to the builder in showNotification.
			NotificationChannel channel = new NotificationChannel("ReoptinNotificationReceiver", name, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(name);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Returns a PendingIntent for the launch activity of the resolved package, with an extra
	 * marking that the app was opened from this notification.
	 */
	private static PendingIntent getActivityIntent(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			String packageName;
			try {
				byte[] table = lookupBytes;
				// Builds a class name and a no-argument method name with decodeString, invokes
				// that method on the context, and takes its String result as the package name.
				byte classSeed = (byte) (table[8] - 1);
				Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
				byte methodSeed = table[38];
				packageName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed), new Class[0]).invoke(context);
			} catch (Throwable e) {
				// Unwrap the exception raised by the invoked method
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			// If the package has no launch activity this is null, and the following call throws;
			// the error surfaces through sneakyThrow and is logged by showNotification.
			Intent mIntent = manager.getLaunchIntentForPackage(packageName);
			mIntent.putExtra("reOptinFromNotification", true);
			// CLEAR_TASK combined with NEW_TASK replaces any existing task of the app with a fresh
			// one.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// With request code 0 and no flags, an existing PendingIntent matching this intent is
			// reused as it is, so both of showNotification's calls get the same one.
			return PendingIntent.getActivity(context, 0, mIntent, 0);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Uses the same package lookup as the tap intent but sends an explicit broadcast to this
	 * receiver; 268435456 is FLAG_CANCEL_CURRENT, so an earlier PendingIntent for the same id is
	 * cancelled and rebuilt.
	 */
	private static PendingIntent getDismissIntent(Context context, int notificationId, String action) {
		try {
			final Intent dismissIntent = new Intent(context, ReoptinNotificationReceiver.class);
			dismissIntent.putExtra("notificationId", notificationId);
			String packageName;
			try {
				byte[] table = lookupBytes;
				byte classSeed = (byte) (table[8] - 1);
				Class<?> reflectedClass = Class.forName(decodeString(classSeed, classSeed, classSeed));
				byte methodSeed = table[38];
				packageName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodSeed, methodSeed), new Class[0]).invoke(context);
			} catch (Throwable e) {
				// Unwrap the exception raised by the invoked method
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			dismissIntent.setPackage(packageName);

			dismissIntent.setAction(action);
			return PendingIntent.getBroadcast(context, notificationId, dismissIntent, 268435456);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Variant apps get the variant label, and all others get the default label.
	 */
	private static CharSequence getActionLabel(Context context) {
		CharSequence actionLabel = ConfigStrings.getInstance(context).reoptinActionLabel;
		if (AppUtils.isVariantApp(context)) {
			actionLabel = ConfigStrings.getInstance(context).reoptinActionLabelVariant;
		}
		return actionLabel;
	}


	private static String getMessage(Context context) {
		String message = ConfigStrings.getInstance(context).reoptinMessage;
		if(AppUtils.isVariantApp(context)) {
			message = ConfigStrings.getInstance(context).reoptinMessageVariant;
		}
		// Every "#APP_NAME" is replaced, so "Open #APP_NAME" with the app name "X" becomes "Open
		// X".
		message = message.replace("#APP_NAME", AppUtils.getAppName(context));
		return message;
	}

	private void showNotification(Context context, int notificationId) {
		try {
			XMLAttributes attributes = XMLAttributes.getInstance(context);
			// The large icon is decoded from the icon bytes in XMLAttributes, which are fetched
			// twice, once for the data and once for its length.
			final Bitmap bi = BitmapFactory.decodeByteArray(attributes.getIconBytes(), 0,
					(attributes.getIconBytes()).length);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "ReoptinNotificationReceiver")
					.setLargeIcon(bi);

			builder.setSmallIcon(android.R.drawable.ic_dialog_info);
			builder.setContentTitle(ConfigStrings.getInstance(context).reoptinTitle.replace("#APP_NAME", AppUtils.getAppName(context)));
			builder.setContentText(getMessage(context));
			builder.setContentIntent(getActivityIntent(context));
			builder.setPriority(0);
			// The action button and the tap on the body open the same launch activity.
			builder.addAction(android.R.drawable.ic_menu_directions, getActionLabel(context), getActivityIntent(context));

			final NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
			notiStyle.bigText(getMessage(context));
			builder.setStyle(notiStyle);
			builder.setDeleteIntent(getDismissIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));

			createNotificationChannel3(context);
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(notificationId, builder.build());
		} catch (Exception e) {
			// Failures here, including those from the intent builders, are only logged, and no
			// notification is posted.
			CalldoradoLog.error(logTag, e.getMessage());
		}
	}

	private static byte[] lookupBytes;

	// Builds a string from the lookup table
	private static String decodeString(int lengthSeed, int valueSeed, short offsetSeed) {
		// Output length is 9·lengthSeed + 14, the first byte is 103 - 6·valueSeed, and reading
		// starts at index 26 - 22·offsetSeed; each further byte is the previous one plus
		// table[position] - 8.
		int length = lengthSeed * 9 + 14;
		int value = 103 - valueSeed * 6;
		int position = 25 - offsetSeed * 22;
		byte[] table = lookupBytes;
		byte[] out = new byte[length];
		int last = length - 1;
		int index;
		if (table == null) {
			value = last + position - 8;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			position++;
			// Because value accumulates, each output byte depends on every table byte read before
			// it.
			byte next = table[position];
			index++;
			value = value + next - 8;
		}
	}

	static {
		initLookupBytes();
	}

	private static void initLookupBytes() {
		lookupBytes = new byte[]{96, 7, -3, -36, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Re-opt-in must be enabled in the client config before either action is handled.
		ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();

		if (intent != null && clientConfig.isReoptinEnabled()) {
			// Non-variant apps always show the notification; variant apps show it only when the
			// settings allow re-opt-in.
			if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW") && (!AppUtils.isVariantApp(context) || (AppUtils.isVariantApp(context) && Calldorado.getSettings(context).isReoptinAllowed()))) {
				// A missing id defaults to 0, which then serves both as the notify id and as the
				// dismiss request code.
				showNotification(context, intent.getIntExtra("notificationId", 0));
			}
			if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
				CalldoradoLog.info(logTag, "Notification dismissed");
			}
		}
	}

	// Rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Rethrows the throwable unchanged; the RuntimeException return type exists only so
		// callers can write throw.
		throw (T) thrown;
	}
}
