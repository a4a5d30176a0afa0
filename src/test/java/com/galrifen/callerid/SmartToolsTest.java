/*
 * Exercises the smart tools screens, each opened the way the app opens it: through an intent
 * recorded on a plain host activity or on the hub, then replayed with Robolectric.
 * ShowToolsActivity picks a fragment from the code in its intent, and tool reads which fragment
 * landed in its container. Package state comes from the shadow package manager, with install and
 * removal broadcasts sent through packageBroadcast. Usage data comes from events added to the
 * shadow UsageStatsManager after usageAccess sets the app-op mode. Asynchronous loads, Room reads
 * and delayed starts are waited out with Waits or by idling the main looper.
 */
package com.galrifen.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.callerid.activities.AnimPermissionActivity;
import com.galrifen.callerid.activities.AppDetailsActivity;
import com.galrifen.callerid.activities.ShowToolsActivity;
import com.galrifen.callerid.activities.SmartToolActivity;
import com.galrifen.callerid.activities.ToolsSettingActivity;
import com.galrifen.callerid.fragments.AppRestoreFragment;
import com.galrifen.callerid.fragments.AppUseFragment;
import com.galrifen.callerid.fragments.BatchUninstallFragment;
import com.galrifen.callerid.room.SleepingAppRepository;
import com.galrifen.callerid.services.NotificationInstallService;
import com.galrifen.callerid.utils.ToolsEnum;
import com.github.mikephil.charting.charts.BarChart;
import com.tools.wifi.fragment.WifiFragment;
import com.tools.wifi.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The smart tools: the hub, its settings, batch uninstall, app restore, app usage and app details. */
@RunWith(RobolectricTestRunner.class)
public class SmartToolsTest {
    /**
     * Shared by all helpers; its shadow records granted permissions and started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A bare activity used only as the launching context, so ShowToolsActivity.launch records its
     * start intent on this activity's shadow.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).create().get();

    private static ShowToolsActivity openTool(Intent intent) {
        return Robolectric.buildActivity(ShowToolsActivity.class, intent).setup().get();
    }

    private ShowToolsActivity launchTool(int code) {
        ShowToolsActivity.launch(host, code, true);
        // The launch only records the intent; the tool screen is built from it here.
        return openTool(shadowOf(host).getNextStartedActivity());
    }

    private static Fragment tool(ShowToolsActivity activity) {
        // Returns null when the screen hosts no fragment in that container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.tool_container);
    }

    /** The texts the list shows once it has laid out its rows. */
    private static List<String> rowTexts(RecyclerView list) {
        // Robolectric does not lay out a RecyclerView by itself. Without this measure and layout
        // at a fixed 1080 by 1920, the list would have no child rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collectTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Walks depth-first. TextView subclasses such as buttons and check boxes add their text,
        // groups recurse into each child, and other views add nothing.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void packageBroadcast(String action, String pkg) {
        // The package name travels in the scheme-specific part of a package: URI. Idling the main
        // looper delivers the broadcast before the method returns.
        app.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hubRowOpensItsToolInTheToolScreen() {
        SmartToolActivity hub = Robolectric.buildActivity(SmartToolActivity.class).setup().get();
        // The batch uninstaller row opens the tool screen, which must then host the batch
        // uninstall fragment.
        hub.findViewById(R.id.btBatch_Uninstaller).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ShowToolsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(tool(openTool(next)) instanceof BatchUninstallFragment);
    }

    @Test
    public void toolScreenHostsTheFragmentOfEachCode() {
        // Parallel arrays: the screen for codes[i] must host fragments[i].
        int[] codes = {ToolsEnum.APP_STATIC.code, ToolsEnum.APP_RESTORE.code, ToolsEnum.WIFI_MANAGER.code};
        Class<?>[] fragments = {AppUseFragment.class, AppRestoreFragment.class, WifiFragment.class};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(fragments[i], tool(launchTool(codes[i])).getClass());
        }
        // For the junk cleaner code, the tool screen is expected to finish rather than host a
        // fragment.
        assertTrue(launchTool(ToolsEnum.JUNK_CLEANER.code).isFinishing());
    }

    @Test
    public void settingsSwitchTurnsTheToolsOnAndOff() {
        ToolsSettingActivity settings = Robolectric.buildActivity(ToolsSettingActivity.class).setup().get();
        // Turning the switch on must store the enabled flag. The loop below drains every queued
        // service start, so the install service is found wherever it sits in the queue.
        settings.findViewById(R.id.switchHideApp).performClick();
        assertTrue(new Prefs(app).isToolsEnabled());
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        // The list of started services doubles as the failure message, showing which services did
        // start.
        assertTrue(started.toString(), started.contains(NotificationInstallService.class.getName()));
    }

    /** An installed app as the batch list reads it: with its APK file. */
    private static void installWithApk(String pkg, String label) throws Exception {
        // Version code 0. The APK path points at a real temporary file, and the changed info is
        // installed again so the package manager holds the version with the path set.
        PackageInfo info = AppRecoveryTest.install(pkg, label, 0);
        info.applicationInfo.publicSourceDir = File.createTempFile(pkg, ".apk").getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void batchUninstallListsTheInstalledAppsAndAsksToRemoveTheChecked() throws Exception {
        installWithApk("com.example.alpha", "Alpha");
        installWithApk("com.example.beta", "Beta");
        ShowToolsActivity activity = launchTool(ToolsEnum.BATCH_UNINSTALLER.code);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter appears once the installed apps have been loaded.
        Waits.until(() -> list.getAdapter() != null);
        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.contains("Alpha") && texts.contains("Beta"));

        // Checks the first row, which the delete intent below shows is Alpha.
        list.getChildAt(0).findViewById(R.id.cb).performClick();
        activity.findViewById(R.id.uninstall_btn).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // The expected delete request names only the checked package.
        assertEquals("package:com.example.alpha", delete.getDataString());
    }

    @Test
    public void removedAppIsMarkedSleepingAndListedForRestore() {
        // While the app is installed, the restore tool must record the package but not list it,
        // since the app is not sleeping yet.
        AppRecoveryTest.install("com.example.gone", "Gone", 0);
        ShowToolsActivity activity = launchTool(ToolsEnum.APP_RESTORE.code);
        SleepingAppRepository repository = new SleepingAppRepository(app);
        Waits.until(() -> !Waits.background(() -> repository.findByPackageName("com.example.gone")).isEmpty());
        RecyclerView list = activity.findViewById(R.id.rv_app_restore);
        // Either nothing has loaded yet, or the loaded list leaves Gone out.
        assertTrue(list.getAdapter() == null || !rowTexts(list).contains("Gone"));

        shadowOf(app.getPackageManager()).removePackage("com.example.gone");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone");
        // The removal broadcast must mark the stored record as sleeping. The refresh button then
        // reloads the list, which must now show Gone.
        Waits.until(() -> Waits.background(() -> repository.findByPackageName("com.example.gone")).get(0).isSleeping());
        activity.findViewById(R.id.ivRefresh).performClick();
        Waits.until(() -> list.getAdapter() != null && rowTexts(list).contains("Gone"));
    }

    @Test
    public void whileTheToolsRunAnInstalledAppGetsANotificationThatOpensItsDetails() {
        // The tools flag is set before the service starts, matching the state the settings switch
        // leaves behind.
        new Prefs(app).setToolsEnabled(true);
        Robolectric.buildService(NotificationInstallService.class).create().startCommand(0, 1);
        AppRecoveryTest.install("com.example.fresh", "Fresh", 0);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<String> details = new ArrayList<>();
        // Only notifications whose tap intent carries the install click value count. Their package
        // extras must name just the freshly added app, once.
        for (Notification posted : shadowOf(manager).getAllNotifications()) {
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            if ("DL_KEY_INSTALL_APP".equals(tap.getStringExtra("click_value"))) {
                details.add(tap.getStringExtra("PackageName"));
            }
        }
        assertEquals(List.of("com.example.fresh"), details);
    }

    private void usageAccess(int mode) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Grants READ_PHONE_STATE and sets the usage-stats app-op for this uid and package to the
        // given mode, allowed or ignored.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void usageToolListsTheAppsUsedToday() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        AppRecoveryTest.install("com.example.chat", "Chat", 0);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // Resumed 2 seconds ago and paused 1 second ago gives Chat one second of foreground use
        // today, which the test expects to be listed.
        shadowOf(usage).addEvent(EventBuilder.buildEvent().setPackage("com.example.chat").setTimeStamp(now - 2000)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(usage).addEvent(EventBuilder.buildEvent().setPackage("com.example.chat").setTimeStamp(now - 1000)
                .setEventType(UsageEvents.Event.ACTIVITY_PAUSED).build());

        RecyclerView list = launchTool(ToolsEnum.APP_STATIC.code).findViewById(R.id.recyclerView);
        Waits.until(() -> rowTexts(list).contains("Chat"));
    }

    @Test
    public void withoutUsageAccessTheUsageToolSendsToItsSettingsWithAHint() {
        usageAccess(AppOpsManager.MODE_IGNORED);
        ShowToolsActivity activity = launchTool(ToolsEnum.APP_STATIC.code);
        activity.findViewById(R.id.grantButton).performClick();
        // The grant button must first open the system usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The hint activity is started after a delay, so one second of looper time is advanced
        // before the next start is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent hint = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimPermissionActivity.class.getName(), hint.getComponent().getClassName());
        assertEquals(app.getString(R.string.usage_access_msg), hint.getStringExtra("_permission_title"));
    }

    @Test
    public void appDetailsShowLabelVersionOpeningsChartAndPermissions() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        // Resumed 30 minutes ago and paused 5 minutes ago: one 25-minute session for Maps, giving
        // the openings chart data to draw.
        shadowOf(usage).addEvent(EventBuilder.buildEvent().setPackage("com.example.maps").setTimeStamp(now - 30 * 60_000L)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        shadowOf(usage).addEvent(EventBuilder.buildEvent().setPackage("com.example.maps").setTimeStamp(now - 5 * 60_000L)
                .setEventType(UsageEvents.Event.ACTIVITY_PAUSED).build());
        PackageInfo info = AppRecoveryTest.install("com.example.maps", "Maps", 0);
        // The package is installed again with one requested permission, and a PermissionInfo is
        // registered so that name can be looked up.
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        shadowOf(app.getPackageManager()).installPackage(info);
        PermissionInfo camera = new PermissionInfo();
        camera.name = "android.permission.CAMERA";
        shadowOf(app.getPackageManager()).addPermissionInfo(camera);

        Intent intent = new Intent(app, AppDetailsActivity.class).putExtra("PackageName", "com.example.maps");
        AppDetailsActivity details = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        assertEquals("Maps", ((TextView) details.findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tvAppVersion)).getText().toString().contains("2.1"));
        BarChart openings = details.findViewById(R.id.chart);
        // The chart is filled asynchronously, so the test waits for its data before checking that
        // it is visible.
        Waits.until(() -> openings.getData() != null);
        assertEquals(View.VISIBLE, openings.getVisibility());

        details.findViewById(R.id.llPermissions).performClick();
        ListView permissions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The permissions dialog's list also loads asynchronously. One requested permission gives
        // one row, whose text is the permission name.
        Waits.until(() -> permissions.getAdapter().getCount() == 1);
        TextView row = (TextView) permissions.getAdapter().getView(0, null, permissions);
        assertEquals("android.permission.CAMERA", row.getText().toString());
    }
}
