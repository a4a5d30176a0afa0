package engine.app.fcm.fcmlistener;

import android.content.Context;
import android.content.Intent;

import engine.app.PrintLog;
import engine.app.fcm.NotificationUIResponse;
import engine.app.server.v2.DataHubConstant;

/*
 * Opens the activity registered for the custom action, passing the click type and value
 * */

public class Type5PushListener implements FCMType {

    @Override
    public void handleClick(Context context, NotificationUIResponse notificationUIResponse) {

        try {
            Intent intent;

            intent = new Intent(DataHubConstant.CUSTOM_ACTION);
            // NEW_TASK is required because the context may not be an Activity; starting an
            // activity from a non-Activity context without it throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Adds the category DEFAULT to the Intent
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            intent.putExtra("click_type", notificationUIResponse.type);
            intent.putExtra("click_value", notificationUIResponse.click_value);

            // Fails if no activity handles the action; the exception is caught and logged, so the
            // click does nothing.
            context.startActivity(intent);
        } catch (Exception e) {
            PrintLog.print("getNotificationValue.onPostExecute Exception" + e);
        }

    }
}
