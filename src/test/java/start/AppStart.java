package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

/**
 * The program's start in its host, Robolectric (not a test; it asserts nothing). It boots the manifest's
 * Application and launcher activity, as a device would, with the intent extras given in -Dstart.extras
 * ("key=value,key=value", as am start -e would pass them), lets the main looper run -Dstart.seconds
 * (default 5) of clock time, follows the activities the app starts by itself, and for each screen prints
 * its class and visible texts and saves a screenshot to target/screens/. The user's part, optional:
 * -Dstart.grant=true grants the manifest's permissions and drawing over other apps (as adb install -g and
 * appops would); -Dstart.taps=id,id taps those views (by id name) once a screen shows them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when no activity is marked as launcher.
        if (intent == null) {
            System.out.println("The manifest has no launcher activity yet.");
            return;
        }
        String extras = System.getProperty("start.extras", "");
        // An empty property splits into one empty pair. eq > 0 skips it, along with any pair that
        // has no key.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
        }
        if (Boolean.getBoolean("start.grant")) {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
            ShadowSettings.setCanDrawOverlays(true);
        }
        List<String> taps = new ArrayList<>(Arrays.asList(System.getProperty("start.taps", "").split(",")));
        // start.seconds must be a whole number, or parseLong throws.
        Duration run = Duration.ofSeconds(Long.parseLong(System.getProperty("start.seconds", "5")));
        File dir = new File("target/screens");
        dir.mkdirs();
        // At most 10 screens. The run also stops once a screen starts no activity.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            // Stops at an intent that has no component or names another package, such as a chooser
            // or the store.
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                System.out.println("Leaves the app: " + intent);
                break;
            }
            // asSubclass throws if the started class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(run);
            System.out.println("== Screen " + screen + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            // A root that was never laid out has zero size and gets no screenshot.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   screenshot: " + png.getPath());
            }
            // Loops over a copy, because taps are removed inside the loop. Each id is tapped at
            // most once, on the first screen that shows it.
            for (String tap : new ArrayList<>(taps)) {
                View view = activity.findViewById(app.getResources().getIdentifier(tap.trim(), "id", app.getPackageName()));
                if (view != null && view.isShown()) {
                    System.out.println("   tap: " + tap);
                    view.performClick();
                    taps.remove(tap);
                    shadowOf(Looper.getMainLooper()).idleFor(run);
                }
            }
            // Takes the oldest started intent not yet read. Several starts from one screen are
            // followed one per round.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) System.out.println("   " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
