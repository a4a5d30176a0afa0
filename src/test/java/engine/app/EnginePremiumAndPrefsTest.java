/*
 * Checks premium state and the preference rules the launch, tutorial and credit flows rely on.
 * offerPro stores a single lifetime plan in SlavePrefs before any billing page opens.
 * openFromDrawer grants permissions, sets up MainActivity and follows its upgrade entry to
 * BillingListActivitytheme4. The page is reached from the drawer and from the launch activity, and
 * purchase state is read both from static Slave flags and from BillingPreference. The
 * GCMPreferences tests write through the application context and read back through fresh
 * instances, showing the values live in storage rather than in the object.
 */
package engine.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.galrifen.callerid.activities.MainActivity;
import com.galrifen.callerid.activities.PermissionActivity;
import com.galrifen.callerid.engine.AppMapperConstant;
import com.galrifen.callerid.engine.TransLaunchFullAdsActivity;

import java.util.ArrayList;

import app.pnd.adshandler.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import engine.app.fcm.GCMPreferences;
import engine.app.inapp.BillingListActivitytheme4;
import engine.app.inapp.BillingPreference;
import engine.app.server.v2.Billing;
import engine.app.server.v2.SlavePrefs;
import engine.app.server.v2.Slave;
import engine.app.utils.BannerRactLogsPrint;

/** Premium state, and the preference rules the launch, tutorial and credit flows rest on. */
@RunWith(RobolectricTestRunner.class)
public class EnginePremiumAndPrefsTest {

    /**
     * Preferences written through this application context are read back through new
     * GCMPreferences instances in the same test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noPlan() {
        // Both flags are static; clearing them keeps a weekly or pro state from one test out of
        // the next.
        Slave.IS_PRO = false;
        Slave.IS_WEEKLY = false;
    }

    // ========== The billing page ==========

    /** The server config offers one plan: the lifetime "pro" product. */
    private static void offerPro() {
        // the manifest's image loader provider, as a device creates it at start
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // One plan of type "pro"; the single-element list is why the page's adapter reports one
        // item.
        Billing pro = new Billing();
        pro.billing_type = "pro";
        pro.product_id = "pro_lifetime";
        // The offer text "Lifetime" reappears in the success dialog checked after a purchase.
        pro.product_offer_text = "Lifetime";
        pro.product_price = "$9.99";
        pro.button_text = "Buy lifetime";
        ArrayList<Billing> plans = new ArrayList<>();
        plans.add(pro);
        SlavePrefs.INSTANCE.setBillingResponseList(plans);
    }

    /** The drawer's remove-ads entry of the main screen, and the page it opens. */
    private BillingListActivitytheme4 openFromDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions PermissionActivity declares are granted before MainActivity is built.
        shadowOf(app).grantPermissions(PermissionActivity.Companion.getPermissions());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.galrifen.callerid.R.id.rlytUpgradePro).performClick();
        // Starts from any activity are also recorded on the application shadow, which is why the
        // page intent is read there.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BillingListActivitytheme4.class.getName(), page.getComponent().getClassName());
        BillingListActivitytheme4 billing = Robolectric.buildActivity(BillingListActivitytheme4.class, page).setup().get();
        // Idling the main looper runs work the page posted during setup, before the test inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return billing;
    }

    @Test
    public void drawerOpensTheBillingPageWhoseStoreAnswersUnpaid() {
        offerPro();
        BillingListActivitytheme4 page = openFromDrawer();
        RecyclerView plans = page.findViewById(R.id.N0);
        assertEquals(1, plans.getAdapter().getItemCount());

        // Clicking b2 with no purchase reported back must leave both the Slave check and
        // BillingPreference unpaid.
        page.findViewById(R.id.b2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Slave.hasPurchased(page));
        assertFalse(new BillingPreference(page).isPro());

        // Clicking u0 finishes the page with RESULT_OK.
        page.findViewById(R.id.u0).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aPurchaseTheStoreConfirmsIsShownAndKept() throws Exception {
        offerPro();
        BillingListActivitytheme4 page = openFromDrawer();
        page.findViewById(R.id.b2).performClick();
        ArrayList<Purchase> purchases = new ArrayList<>();
        // The purchase JSON names the same product id as the offered plan. onPurchaseSuccess is
        // called directly, as a store confirmation would call it.
        purchases.add(new Purchase("{\"productId\":\"pro_lifetime\",\"purchaseToken\":\"t\"}", ""));
        page.onPurchaseSuccess(purchases);

        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The confirmation dialog's E2 text contains the plan's offer text, and the pro state is
        // then persisted in both stores.
        assertTrue(((TextView) dialog.findViewById(R.id.E2)).getText().toString().contains("upgraded to Lifetime"));
        assertTrue(Slave.hasPurchased(page));
        assertTrue(new BillingPreference(page).isPro());
    }

    @Test
    public void launchWithTheBillingStepOpensThePageThenTheMainScreen() {
        offerPro();
        // The string "true" switches on the billing step after launch.
        SlavePrefs.INSTANCE.setInappShowAfterLaunch("true");
        Application app = RuntimeEnvironment.getApplication();
        AppMapperConstant mapper = AppMapperConstant.getInstance();
        // The extra key and value from AppMapperConstant mark this start as the app launch.
        Intent launch = new Intent(app, TransLaunchFullAdsActivity.class).putExtra(mapper.fullAdsTypeKey, mapper.launchValue);
        TransLaunchFullAdsActivity trans = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, launch).setup().get();
        Intent pageIntent = shadowOf(trans).getNextStartedActivityForResult().intent;
        assertEquals(BillingListActivitytheme4.class.getName(), pageIntent.getComponent().getClassName());

        BillingListActivitytheme4 page = Robolectric.buildActivity(BillingListActivitytheme4.class, pageIntent).setup().get();
        // Back on the billing page finishes it; its result code and result intent are then handed
        // to the launch activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        // receiveResult delivers the page's result to the launch activity as onActivityResult;
        // after the looper idles, MainActivity is expected to start next.
        shadowOf(trans).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingIsPurchasedUntilAPlanIsSet() {
        // With no plan flag set, the three checks read not purchased, not ad-free and free plan
        // active; setting IS_WEEKLY alone flips all three.
        assertFalse(Slave.hasPurchased(context));
        assertFalse(Slave.isAdFree(context));
        assertTrue(Slave.isFreePlanActive(context));
        Slave.IS_WEEKLY = true;
        assertTrue(Slave.hasPurchased(context));
        assertTrue(Slave.isAdFree(context));
        assertFalse(Slave.isFreePlanActive(context));
    }

    @Test
    public void delaysAreGivenInSeconds() {
        // The string counts seconds: 2.5 times 1000 gives 2500 ms. A value that does not parse as
        // a number gives 0.
        assertEquals(2500L, Slave.toDelayMillis("2.5"));
        assertEquals(0L, Slave.toDelayMillis("soon"));
    }

    @Test
    public void namePairsShareOneKey() {
        GCMPreferences prefs = new GCMPreferences(context);
        // isFirstTime starts true, and setFirstTimeStatus takes the string "false". A new instance
        // reading false shows the value was stored.
        assertTrue(prefs.isFirstTime());
        prefs.setFirstTimeStatus("false");
        assertFalse(new GCMPreferences(context).isFirstTime());

        // Each pair here writes through one method and reads through a differently named one, so
        // both names must keep using the same key.
        prefs.setTransAdsFlag(true);
        assertTrue(prefs.shouldResumeTutorial());
        prefs.setUserId("device-1");
        assertEquals("device-1", prefs.getIAPuserID());
        prefs.setCreditCount(7);
        assertEquals(7, prefs.getCreditCoins());
        // Prompt counts are kept per key: "ClsAblock" holds 2 while "ClsBblock" still reads 0.
        prefs.setIapPromptCount("ClsA" + "block", 2);
        assertEquals(0, prefs.getIapPromptCount("ClsB" + "block"));
    }

    @Test
    public void clearZeroesTheAdCountersButKeepsFlagsAndIds() {
        GCMPreferences prefs = new GCMPreferences(context);
        // The unique id is read before clear so that it can be compared afterwards.
        String id = prefs.getUniqueId();
        prefs.setFirstTime(false);
        prefs.setInt("onboard_totat_request", 4);
        prefs.setCount(3);
        prefs.setLastTime(99L);
        // clear must zero the request counter, count and last time, while the first-time flag and
        // the unique id survive.
        prefs.clear();
        assertEquals(0, prefs.getInt("onboard_totat_request"));
        assertEquals(0, prefs.getCount());
        assertEquals(0L, prefs.getLastTime());
        assertFalse(prefs.isFirstTime());
        assertEquals(id, new GCMPreferences(context).getUniqueId());
        assertNotEquals("", id);
    }

    @Test
    public void bannerCountersScreenShowsAndResetsTheCounters() {
        // The counter is stored before the screen opens, so the label shows 5 from its creation.
        new GCMPreferences(context).setInt("normal_totat_request", 5);
        BannerRactLogsPrint screen = Robolectric.buildActivity(BannerRactLogsPrint.class).setup().get();
        TextView requests = screen.findViewById(R.id.j1);
        assertEquals("Banner Rect Total Request: 5", requests.getText().toString());
        // A1 zeroes both the label and the stored counter.
        screen.findViewById(R.id.A1).performClick();
        assertEquals("Banner Rect Total Request: 0", requests.getText().toString());
        assertEquals(0, new GCMPreferences(context).getInt("normal_totat_request"));
    }
}
