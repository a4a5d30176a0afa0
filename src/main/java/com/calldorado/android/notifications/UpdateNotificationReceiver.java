/*
 * Posts an update notification on the show action when the intent asks to skip conditions or when
 * the "notification" feature gate is on. The title and message come from ConfigStrings, with
 * "app_name" in the message replaced by the app name. Tapping opens the host app's launch activity
 * when one exists, and deleting the notification broadcasts a dismiss action back here, which is
 * only logged. The package name used by both intents comes from a reflective call whose names
 * decodeString builds from a static byte table and decodeKey, both set when the class loads.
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

import com.calldorado.android.CalldoradoLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppUtils;
import com.calldorado.util.FeatureGate;

public class UpdateNotificationReceiver extends BroadcastReceiver {
	private static final String logTag = UpdateNotificationReceiver.class.getSimpleName();

	private static void createNotificationChannel4(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			final String name = UpdateNotificationReceiver.logTag;
			NotificationChannel channel = new NotificationChannel("UpdateNotificationReceiver", name, NotificationManager.IMPORTANCE_DEFAULT);
			channel.setDescription(name);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Returns null when the package has no launch activity, and the notification is then posted
	 * without a tap action.
	 */
	private static PendingIntent getActivityIntent(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			String packageName;
			try {
				byte[] table = lookupBytes;
				byte classSeed = table[0];
				// Seeds from table[0] build the class name, and decodeKey & 5 seeds the method
				// name; with decodeKey 83 that is 1.
				Class<?> reflectedClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), table[0]));
				byte methodSeed = (byte) (decodeKey & 5);
				byte methodOffsetSeed = table[0];
				packageName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodOffsetSeed, (byte) (methodOffsetSeed + 1)), new Class[0]).invoke(context);
			} catch (Throwable e) {
				// Unwrap the exception raised by the invoked method
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Intent mIntent = manager.getLaunchIntentForPackage(packageName);
			if (mIntent != null) {
				CalldoradoLog.debug(logTag, "getActivityIntent: Could find a main activity for current package.");
				mIntent.putExtra("updateOptinFromNotification", true);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// With request code 0 and no flags, an existing matching PendingIntent is reused
				// with its original extras.
				return PendingIntent.getActivity(context, 0, mIntent, 0);
			} else {
				CalldoradoLog.debug(logTag, "getActivityIntent: Could NOT find main activity for package.");
				return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static PendingIntent getDismissIntent(final Context context, final int notificationId, final String action) {
		try {
			final Intent dismissIntent = new Intent(context, UpdateNotificationReceiver.class);
			dismissIntent.putExtra("notificationId", notificationId);
			String packageName;
			try {
				byte[] table = lookupBytes;
				byte classSeed = table[0];
				Class<?> reflectedClass = Class.forName(decodeString(classSeed, (byte) (classSeed + 1), table[0]));
				byte methodSeed = (byte) (decodeKey & 5);
				byte methodOffsetSeed = table[0];
				// Invokes the resolved no-argument method on the context and uses its String
				// result as the package for the explicit dismiss broadcast.
				packageName = (String) reflectedClass.getMethod(decodeString(methodSeed, methodOffsetSeed, (byte) (methodOffsetSeed + 1)), new Class[0]).invoke(context);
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
			// 268435456 is FLAG_CANCEL_CURRENT, so an earlier PendingIntent for the same id is
			// cancelled and rebuilt.
			return PendingIntent.getBroadcast(context, notificationId, dismissIntent, 268435456);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static String getMessage(Context context) {
		// Replaces every literal "app_name", so "Update app_name now" with the app name "X" gives
		// "Update X now".
		return ConfigStrings.getInstance(context).updateMessage.replace("app_name", AppUtils.getAppName(context));
	}

	private void showNotification(Context context, int notificationId) {
		try {
			XMLAttributes attributes = XMLAttributes.getInstance(context);
			final Bitmap bi = BitmapFactory.decodeByteArray(attributes.getIconBytes(), 0,
					(attributes.getIconBytes()).length);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "UpdateNotificationReceiver")
					.setLargeIcon(bi);

			builder.setSmallIcon(android.R.drawable.ic_dialog_info);
			builder.setContentTitle(ConfigStrings.getInstance(context).updateTitle);
			builder.setContentText(getMessage(context));
			builder.setContentIntent(getActivityIntent(context));
			builder.setPriority(0);

			final NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
			notiStyle.bigText(getMessage(context));
			builder.setStyle(notiStyle);
			builder.setDeleteIntent(getDismissIntent(context, notificationId, "com.calldorado.android.intent.NOTIFICATION_DISMISS"));
			// Auto-cancel removes the notification once it is tapped.
			builder.setAutoCancel(true);

			createNotificationChannel4(context);
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			notificationManager.notify(notificationId, builder.build());
		} catch (Exception e) {
			CalldoradoLog.error(logTag, e.getMessage());
		}
	}

	private static byte[] lookupBytes;
	/**
	 * Set to 83 when the class loads; only its bits kept by the & 5 mask affect decoding.
	 */
	private static int decodeKey;

	// Builds a string from the lookup table
	private static String decodeString(byte valueSeed, byte offsetSeed, int lengthSeed) {
		// Output length is 23 - 9·lengthSeed, and the first byte is 6·valueSeed + 97. Unlike the
		// other receivers, the table is read before position advances, so the first read is
		// table[27 - 22·offsetSeed] itself.
		int length = 23 - lengthSeed * 9;
		int position = 27 - offsetSeed * 22;
		byte[] table = lookupBytes;
		int value = valueSeed * 6 + 97;
		byte[] out = new byte[length];
		int last = length - 1;
		int index;
		if (table == null) {
			int sum = value + position;
			position++;
			value = sum - 8;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			index++;
			byte next = table[position];
			position++;
			value = value + next - 8;
		}
	}

	static {
		initLookupBytes();
	}

	private static void initLookupBytes() {
		lookupBytes = new byte[]{0, -128, 123, 60, -57, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		decodeKey = 83;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CalldoradoLog.info(logTag, "onReceive");
		// Without an action neither branch can match, so the method returns early.
		if (intent == null || intent.getAction() == null) return;
		if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_SHOW")) {
			// skipConditions set to true bypasses the feature gate; otherwise FeatureGate decides
			// whether to show.
			if (intent.getBooleanExtra("skipConditions", false) || FeatureGate.isEnabled(context, "notification")) {
				// A missing id defaults to 0 for both notify and the dismiss request code.
				showNotification(context, intent.getIntExtra("notificationId", 0));
			}
		}
		if (intent.getAction().equals("com.calldorado.android.intent.NOTIFICATION_DISMISS")) {
			CalldoradoLog.info(logTag, "Notification dismissed");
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
