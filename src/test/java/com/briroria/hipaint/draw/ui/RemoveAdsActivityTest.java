/*
 * Drives RemoveAdsActivity under Robolectric against TestStore, a PlayStore subclass installed as
 * PlayStore.current. Each test resets shared statics, installs a fresh TestStore, sets the
 * remove_ads price property and English text, then opens the activity. open() idles the main
 * looper, so the billing callbacks have run before any assertion. The tests cover the phone and
 * tablet layouts, connecting and showing a price or a failure, restoring from history, the buy
 * flow with its acknowledge step, the policy pages and closing. tearDown removes the property and
 * puts back a plain PlayStore.
 */
package com.briroria.hipaint.draw.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.googlebilling.GoogleBillingManager;
import com.briroria.hipaint.draw.R;
import com.briroria.hipaint.inkpaint.activity.WebActivity;
import com.briroria.hipaint.inkpaint.view.util.ClickUtils;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {
    private static final int OK = BillingClient.BillingResponseCode.OK;
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferenceUtil prefs;

    /** A billing service of the tests: counts and records, and answers what a test sets (unpaid unless set). */
    static class TestStore extends PlayStore {
        /**
         * connects counts every connect call, retries included; purchaseAnswer defaults to
         * USER_CANCELED, so a buy stays unpaid unless a test changes it.
         */
        int connects, connectAnswer = OK, purchaseAnswer = BillingClient.BillingResponseCode.USER_CANCELED, ackAnswer = OK;
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        List<Purchase> bought = new ArrayList<>();
        /**
         * flows records the product id of each purchase flow, and acknowledged records each token
         * passed to acknowledge, in call order.
         */
        List<String> flows = new ArrayList<>(), acknowledged = new ArrayList<>();

        @Override public int connect() { connects++; return connectAnswer; }
        @Override public List<PurchaseHistoryRecord> history(String type) { return history; }
        /**
         * Appends the preset purchases to the caller's list before returning the answer, so the
         * activity sees them as the flow's result.
         */
        @Override public int purchase(android.app.Activity a, ProductDetails product, List<Purchase> purchases) {
            flows.add(product.getProductId());
            purchases.addAll(bought);
            return purchaseAnswer;
        }
        @Override public int acknowledge(String token) { acknowledged.add(token); return ackAnswer; }
    }

    private TestStore store;

    @Before
    public void setUp() {
        // Statics outlive each test under Robolectric, so the cached store, the last clicked view
        // id, the recorded events and any billing connection are cleared first.
        SharedPreferenceUtil.mPreferences = null;
        ClickUtils.lastViewId = 0;
        MobclickAgent.events.clear();
        GoogleBillingManager.getInstance().endConn();
        PlayStore.current = store = new TestStore();
        // The shown price follows this property, as unpaidOpenConnectsAndShowsPriceOrFailure
        // checks.
        System.setProperty("billing.price.remove_ads", "US$2.99");
        prefs = SharedPreferenceUtil.getInstance(app);
        prefs.setRemoveAdsFlag(false);
        prefs.setAppLanguage("EN");
        LanguageTool.init(app);
    }

    @After
    public void tearDown() {
        System.clearProperty("billing.price.remove_ads");
        PlayStore.current = new PlayStore();
    }

    private ActivityController<RemoveAdsActivity> controller;

    private RemoveAdsActivity open() {
        // setup runs create, start and resume; the controller is kept so a test can later pause,
        // stop and destroy the activity.
        controller = Robolectric.buildActivity(RemoveAdsActivity.class).setup();
        idle();
        return controller.get();
    }

    private void idle() {
        // Runs main-looper tasks due within the next second, letting posted billing and click work
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void tap(RemoveAdsActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static String price(RemoveAdsActivity a) {
        return ((TextView) a.findViewById(R.id.tv_product_info)).getText().toString();
    }

    private static boolean buyShown(RemoveAdsActivity a) {
        return a.findViewById(R.id.tv_product_info).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAsSheetOnPhoneAndCardOnPad() {
        RemoveAdsActivity phone = open();
        // On a phone the window and the content are full width and the content sits 80dp from the
        // top. Of the corner radii, index 0 (top-left) is rounded and index 4 (bottom-right) is
        // square.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, phone.getWindow().getAttributes().width);
        View content = phone.findViewById(R.id.iv_activity_content_layout);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) content.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, p.width);
        assertEquals(MyUtil.dip2px(phone, 80), p.topMargin);
        float[] radii = ((GradientDrawable) content.getBackground()).getCornerRadii();
        assertTrue(radii[0] > 0 && radii[4] == 0);

        // The xlarge qualifiers give the tablet layout: a centered 420dp card with no top margin
        // and no per-corner radii.
        RuntimeEnvironment.setQualifiers("w1024dp-h1366dp-xlarge");
        RemoveAdsActivity pad = open();
        content = pad.findViewById(R.id.iv_activity_content_layout);
        p = (LinearLayout.LayoutParams) content.getLayoutParams();
        assertEquals(MyUtil.dip2px(pad, 420), p.width);
        assertEquals(0, p.topMargin);
        assertEquals(Gravity.CENTER, p.gravity);
        assertNull(((GradientDrawable) content.getBackground()).getCornerRadii());
    }

    @Test
    public void unpaidOpenConnectsAndShowsPriceOrFailure() {
        // With a plain PlayStore the client ends up ready and the buy button shows the property's
        // price.
        PlayStore.current = new PlayStore();
        RemoveAdsActivity a = open();
        assertTrue(GoogleBillingManager.getInstance().getBillingClient().isReady());
        assertTrue(buyShown(a));
        assertEquals("US$2.99", price(a));
        assertFalse(prefs.getRemoveAdsFlag());

        System.clearProperty("billing.price.remove_ads");
        // Without the price property, a new open shows $-.-- in place of a price.
        assertEquals("$-.--", price(open()));
    }

    @Test
    public void flagSetHidesBuyAndMakesNoClient() {
        prefs.setRemoveAdsFlag(true);
        RemoveAdsActivity a = open();
        assertFalse(buyShown(a));
        // With the flag already set, billing is skipped: connect is never called and no client
        // exists.
        assertEquals(0, store.connects);
        assertNull(GoogleBillingManager.getInstance().getBillingClient());
        controller.pause().stop().destroy();
    }

    @Test
    public void connectRetriesThreeTimesThenShowsFailure() {
        String fail = app.getString(R.string.get_product_price_fail);
        // Code 3 makes connect fail. One attempt plus three retries gives 4 calls, and the failure
        // text gets the code after a colon.
        store.connectAnswer = 3;
        RemoveAdsActivity a = open();
        assertEquals(4, store.connects);
        assertEquals(fail + ":3", price(a));

        store.connects = 0;
        // A disconnect answer also takes 4 attempts, but it shows the failure text with no code.
        store.connectAnswer = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        a = open();
        assertEquals(4, store.connects);
        assertEquals(fail, price(a));
    }

    @Test
    public void historyWithRemoveAdsRestoresThePurchase() {
        // remove_ads2 is not taken as the product, so the flag stays unset. On the next open
        // REMOVE_ADS is taken, so the match ignores case but not extra characters.
        store.history.add(new PurchaseHistoryRecord(Collections.singletonList("remove_ads2")));
        RemoveAdsActivity a = open();
        assertFalse(prefs.getRemoveAdsFlag());
        assertEquals("US$2.99", price(a));

        store.history.add(new PurchaseHistoryRecord(Arrays.asList("other", "REMOVE_ADS")));
        a = open();
        assertTrue(prefs.getRemoveAdsFlag());
        assertFalse(buyShown(a));
    }

    @Test
    public void buyOpensTheFlowAndCancelLeavesFlagUnset() {
        // Records the product id in the TestStore's list, then leaves the answer to the default
        // purchase, which does not set the flag.
        PlayStore.current = new PlayStore() {
            @Override public int purchase(android.app.Activity a, ProductDetails product, List<Purchase> purchases) {
                store.flows.add(product.getProductId());
                return super.purchase(a, product, purchases);
            }
        };
        RemoveAdsActivity a = open();
        tap(a, R.id.tv_product_info);
        assertEquals(Collections.singletonList("remove_ads"), store.flows);
        assertTrue(MobclickAgent.events.contains("REMOVE_ADS_START"));
        assertFalse(prefs.getRemoveAdsFlag());
        assertTrue(buyShown(a));
    }

    @Test
    public void paidPurchaseIsAcknowledgedStoredAndHidesBuy() {
        store.purchaseAnswer = OK;
        // A purchased token not yet acknowledged: tapping buy acknowledges it, and the OK answer
        // sets the flag and hides the buy button.
        store.bought.add(new Purchase("token1", Purchase.PurchaseState.PURCHASED, false));
        RemoveAdsActivity a = open();
        tap(a, R.id.tv_product_info);
        assertEquals(Collections.singletonList("token1"), store.acknowledged);
        assertTrue(prefs.getRemoveAdsFlag());
        assertFalse(buyShown(a));
        assertTrue(MobclickAgent.events.contains("REMOVE_ADS_OK"));
    }

    @Test
    public void onlyPurchasedUnacknowledgedAreAcknowledgedAndOwnedSetsFlag() {
        store.purchaseAnswer = OK;
        store.bought.add(new Purchase("pending", Purchase.PurchaseState.PENDING, false));
        store.bought.add(new Purchase("done", Purchase.PurchaseState.PURCHASED, true));
        RemoveAdsActivity a = open();
        tap(a, R.id.tv_product_info);
        // Neither the pending purchase nor the already acknowledged one is sent to acknowledge,
        // and neither sets the flag.
        assertTrue(store.acknowledged.isEmpty());
        assertFalse(prefs.getRemoveAdsFlag());

        store.bought.add(new Purchase("token2", Purchase.PurchaseState.PURCHASED, false));
        // The next tap returns the same list plus token2. Only token2 is acknowledged, and an
        // ITEM_NOT_OWNED answer leaves the flag unset.
        store.ackAnswer = BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
        tap(a, R.id.tv_product_info);
        assertEquals(Collections.singletonList("token2"), store.acknowledged);
        assertFalse(prefs.getRemoveAdsFlag());
        assertTrue(buyShown(a));

        // A purchase answer of ITEM_ALREADY_OWNED sets the flag by itself.
        store.purchaseAnswer = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
        tap(a, R.id.tv_product_info);
        assertTrue(prefs.getRemoveAdsFlag());
        assertFalse(buyShown(a));
    }

    @Test
    public void privacyAndLicenceOpenInWebActivityByLanguage() {
        prefs.setAppLanguage("zh_CN");
        LanguageTool.init(app);
        RemoveAdsActivity a = open();
        tap(a, R.id.iv_privacy_policy);
        // The privacy page is started for a result with the activity's request code, and its url
        // and title follow the stored language.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RemoveAdsActivity.EXIT_WEBACTIVITY_REQUEST_CODE, started.requestCode);
        assertEquals(WebActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("file:///android_asset/privacy_cn.html", started.intent.getStringExtra("Url"));
        assertEquals("隐私政策", started.intent.getStringExtra("Title"));

        prefs.setAppLanguage("EN");
        LanguageTool.init(app);
        tap(a, R.id.iv_license_agreement);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("file:///android_asset/register_protocol_en.html", intent.getStringExtra("Url"));
        assertEquals("User agreement", intent.getStringExtra("Title"));
    }

    @Test
    public void backOutsideAndSystemBackCloseAndEndTheConnection() {
        RemoveAdsActivity a = open();
        tap(a, R.id.iv_activity_content_layout);
        // Tapping the content card itself does not close the sheet.
        assertFalse(a.isFinishing());
        tap(a, R.id.iv_back);
        assertTrue(a.isFinishing());
        BillingClient client = GoogleBillingManager.getInstance().getBillingClient();
        assertNotNull(client);
        // Destroying the activity ends the connection: the kept client is no longer ready and the
        // manager holds none.
        controller.pause().stop().destroy();
        assertFalse(client.isReady());
        assertNull(GoogleBillingManager.getInstance().getBillingClient());

        a = open();
        // A tap outside the card, and the system back, each finish a freshly opened activity.
        tap(a, R.id.iv_outside_layout);
        assertTrue(a.isFinishing());

        a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
