/*
 * Acts as an invisible pass-through for notification taps. onCreate reads the stored target and
 * CDO activity names from GCMPreferences, falling back to the app's launch activity. It then
 * dismisses the notification whose id came in the intent and routes the tap by its extras. Both
 * launchers forward click_type, click_value and PackageName to the chosen activity in a fresh
 * task, and launchCdoPage falls back to launchTarget when no CDO activity is stored. The
 * packageName field is filled in onCreate before either launcher reads it.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import engine.app.adshandler.AHandler;
import engine.app.analytics.EngineAnalyticsConstant;
import engine.app.fcm.GCMPreferences;

public class MapperActivity extends Activity {

    private String targetActivity;
    private String cdoActivity;
    private String packageName;

    /**
     * Opens the target activity with the click extras, then finishes this activity whether the
     * target was null, started or failed to start.
     */
    private void launchTarget(String clickType, String clickValue)
    {
        if (targetActivity != null)
        {
            Intent openActivity = new Intent();
            openActivity.setClassName(this, targetActivity);
            // NEW_TASK together with CLEAR_TASK clears any existing task for the target, so it
            // opens as that task's root.
            openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            openActivity.putExtra("click_type", clickType);
            openActivity.putExtra("click_value", clickValue);
            openActivity.putExtra("PackageName",packageName);
            // A class name that cannot be resolved throws here; the exception is only printed and
            // finish still runs below.
            try {
                startActivity(openActivity);
            } catch (ActivityNotFoundException e) {

                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Starts the CDO activity when a non-empty name is stored, passing isLoad on as from_cdo_page;
     * a null or empty name falls through to launchTarget instead.
     */
    private void  launchCdoPage(String clickType, String clickValue, boolean isLoad)
    {
        if(cdoActivity!=null && !cdoActivity.isEmpty())
        {
            // The notification-open event is reported through AHandler only on this CDO path, not
            // from launchTarget.
            AHandler.getInstance().handleNotificationLaunch(MapperActivity.this, EngineAnalyticsConstant.Companion.getNotificationOpenEvent());
            Intent openActivity = new Intent();
            openActivity.setClassName(this,cdoActivity);
            openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            openActivity.putExtra("click_type", clickType);
            openActivity.putExtra("click_value", clickValue);
            openActivity.putExtra("from_cdo_page", isLoad);
            openActivity.putExtra("PackageName",packageName);
            try {
                startActivity(openActivity);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else{
            launchTarget(clickType,clickValue);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a transparent window background this routing screen shows nothing while it hands
        // off.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        GCMPreferences prefreShaerprefe=new GCMPreferences(MapperActivity.this);
        targetActivity=prefreShaerprefe.getTargetActivity();
        cdoActivity=prefreShaerprefe.getCdoActivity();
        // With no stored target, the tap goes to the app's own launch screen.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // A stored target wins; launchIntent is null when the package declares no launcher
        // activity, leaving targetActivity null.
        if (targetActivity == null && launchIntent != null)
            targetActivity = launchIntent.getComponent().getClassName();

        Intent intent = getIntent();

        packageName=intent.getStringExtra("PackageName");
        String clickType=intent.getStringExtra("click_type");
        String clickValue=intent.getStringExtra("click_value");
        String fromHouse=intent.getStringExtra("from_inhouse");
        boolean launchCdoPage=intent.getBooleanExtra("from_cdo_page",false);


        // A missing keynotiId yields 0, so notification id 0 is the one cancelled.
        int notificationId=intent.getIntExtra("keynotiId",0);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationManager!=null)
            notificationManager.cancel(notificationId);

        // Both extras are required; if either is absent nothing is launched.
        if (clickType==null|| clickValue==null)
        {
            finish();
        }
        else {
            // Routing order: "gcm_applaunch" goes to CDO first, then from_inhouse equal to "true"
            // in any case, both with from_cdo_page false. Otherwise a true from_cdo_page extra
            // picks CDO with true, else the plain target.
            if(clickValue.equals("gcm_applaunch"))
            {
                launchCdoPage(clickType,clickValue,false);
            }
            else {
                if(fromHouse!=null && fromHouse.equalsIgnoreCase("true"))
                {
                    launchCdoPage(clickType,clickValue,false);
                }
                else {
                    if(launchCdoPage){
                        launchCdoPage(clickType,clickValue,true);
                    }
                    else {
                        launchTarget(clickType,clickValue);
                    }
                }
            }
        }
    }
}
