/*
 * Drives IAPGoogle as the game's scripts would and reads its effects from the log. What it sent to
 * the Unity object "Shop" is read from UnityPlayer's tag by sent(), and its own lines are counted
 * under IAPGoogle.LOG_TAG by logged(). init() names the object and idles the main looper, because
 * setup only finishes when the looper runs. answer() calls dealPurchasesUpdated directly with a
 * result code and purchases built from JSON by purchase(), so paid, pending and anonymous outcomes
 * are tested without any purchase screen.
 */
package ufg.sdk.iapgoogleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ixbevel.fingerwarriors.BuildConfig;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives IAPGoogle as Unity's scripts do, against the billing stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class IAPGoogleTest {
    /**
     * JUnit makes a new instance per test method, so each test starts with a fresh IAPGoogle and
     * none of the state held by an earlier test.
     */
    private final IAPGoogle iap = new IAPGoogle();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before each test so that every call made through UnityPlayer sees this test's
        // activity, not one left by an earlier test.
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void initSendsToTheObjectAndQueriesIdsQueuedBefore() throws Exception {
        iap.QueryProductsDetail("gem_small");
        assertEquals(0, sent("OnReceiveProductDetails").size());

        // The id queried before Init is answered here, and only here, so the query was held until
        // setup finished.
        init();

        JSONObject details = new JSONObject(sent("OnReceiveProductDetails").get(0));
        assertEquals("gem_small", details.getJSONObject("0").getString("productId"));
    }

    @Test
    public void queryProductsDetailSendsCatalogDetailsAndLogsUnfetchedIds() throws Exception {
        init();
        // The expected outcome is two details, for the two ids the catalog holds, and one
        // unfetched line naming no_such_gem; the empty piece between the two dashes adds neither.
        iap.QueryProductsDetail("gem_small--no_such_gem-gem_large");

        JSONObject details = new JSONObject(sent("OnReceiveProductDetails").get(0));
        assertEquals(2, details.length());
        JSONObject small = details.getJSONObject("0");
        // The details are keyed "0" and "1" and the test does not rely on their order, so it takes
        // the second entry when the first is not gem_small.
        if (!small.getString("productId").equals("gem_small")) {
            small = details.getJSONObject("1");
        }
        // These values come from the catalog entry for gem_small, through ProductDetails and its
        // one-time offer.
        assertEquals("Small gem pack", small.getString("title"));
        assertEquals("100 gems", small.getString("description"));
        assertEquals("$0.99", small.getString("price"));
        assertEquals("USD", small.getString("currencyCode"));
        assertEquals(1, logged("unfetched product: "));
        assertEquals(1, logged("productId=no_such_gem"));
    }

    @Test
    public void buyBeforeInitOrBeforeDetailsIsRefused() {
        // The first buy comes before Init and the second after Init but before any details for
        // gem_small, so both are refused, each with its own message, in this order.
        iap.BuyProduct("gem_small", "player-7");
        init();
        iap.BuyProduct("gem_small", "player-7");

        assertEquals(Arrays.asList("The payment system is not ready yet", "Product ID is invalid"), sent("BuyCallResult"));
    }

    @Test
    public void buyStartsTheFlowForTheProfileAndTheUnpaidAnswerCancels() {
        init();
        iap.QueryProductsDetail("gem_small");
        iap.BuyProduct("gem_small", "player-7");
        assertEquals(0, sent("CancelPurchase").size());

        // Nothing is sent before this idle, so part of the buy path is posted to the main looper
        // rather than run inline.
        idle();

        assertEquals(1, sent("CancelPurchase").size());
        assertEquals(1, logged("unpaid: gem_small for account player-7"));
    }

    @Test
    public void anErrorCodeFailsThePurchase() {
        // No init is needed here: the ERROR code alone leads to FailPurchase.
        answer(BillingResponseCode.ERROR);

        assertEquals(1, sent("FailPurchase").size());
    }

    @Test
    public void aPaidPurchaseIsReportedOnceWithTheProfileAsOrderId() throws Exception {
        answer(BillingResponseCode.OK, purchase("player-7", Purchase.PurchaseState.PURCHASED));
        // The same paid purchase answered twice is reported once, so IAPGoogle keeps the order
        // until handlePurchase frees it.
        answer(BillingResponseCode.OK, purchase("player-7", Purchase.PurchaseState.PURCHASED));

        List<String> done = sent("DonePurchase");
        assertEquals(1, done.size());
        JSONObject json = new JSONObject(done.get(0));
        // The profile comes back as orderId, and Google's own order id moves to googlePlayOrderId.
        assertEquals("player-7", json.getString("orderId"));
        assertEquals("GPA.1", json.getString("googlePlayOrderId"));
        assertEquals("token-1", json.getString("purchaseToken"));
        assertEquals(BuildConfig.APPLICATION_ID, json.getString("packageName"));
        assertTrue(json.getString("products").contains("gem_small"));
    }

    @Test
    public void pendingOrAnonymousPurchasesAreNeitherReportedNorConsumed() throws Exception {
        init();
        answer(BillingResponseCode.OK, purchase("player-7", Purchase.PurchaseState.PENDING),
                purchase(null, Purchase.PurchaseState.PURCHASED));
        // The pending purchase and the purchase without an account id are neither reported nor
        // held, so handlePurchase for player-7 finds nothing to consume.
        iap.handlePurchase("player-7");

        assertEquals(0, sent("DonePurchase").size());
        assertEquals(0, logged("Purchase completed"));
    }

    @Test
    public void handlePurchaseConsumesTheOrderAndFreesIt() throws Exception {
        init();
        Purchase paid = purchase("player-7", Purchase.PurchaseState.PURCHASED);
        answer(BillingResponseCode.OK, paid);

        // A purchase is consumed only for the profile it carries, so player-8 completes nothing.
        iap.handlePurchase("player-8");
        assertEquals(0, logged("Purchase completed"));
        iap.handlePurchase("player-7");
        assertEquals(1, logged("Purchase completed"));

        // Answering the same purchase again after it was handled is reported a second time, which
        // shows the order was freed.
        answer(BillingResponseCode.OK, paid);
        assertEquals(2, sent("DonePurchase").size());
    }

    @Test
    public void setupRecoversPurchasesWhileOrdersArePending() throws Exception {
        answer(BillingResponseCode.OK, purchase("player-7", Purchase.PurchaseState.PURCHASED));
        // Before Init there is no query and no log line; the recovery only runs as part of setup.
        iap.RecoverPurchase();
        assertEquals(0, logged("no purchases owned"));

        init();

        assertEquals(1, logged("no purchases owned"));
        // After init exactly one DonePurchase, from the answer above, and no FailPurchase: the
        // empty owned list does not fail the order still held.
        assertEquals(1, sent("DonePurchase").size());
        assertEquals(0, sent("FailPurchase").size());
    }

    private void init() {
        iap.Init("Shop");
        // Init's setup is finished only when the looper runs, so every test that needs a ready
        // shop calls this.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int responseCode, Purchase... purchases) {
        // Goes straight to the purchases-updated handling, past BuyProduct and the billing flow.
        iap.dealPurchasesUpdated(BillingResult.newBuilder().setResponseCode(responseCode).build(), Arrays.asList(purchases));
    }

    private Purchase purchase(String accountId, int state) throws Exception {
        // putOpt skips a null accountId, so such a purchase has no account identifiers, which is
        // how the anonymous case is built.
        JSONObject json = new JSONObject().put("orderId", "GPA.1").put("packageName", activity.getPackageName())
                .put("productIds", new JSONArray().put("gem_small")).put("purchaseToken", "token-1")
                .put("purchaseState", state).putOpt("obfuscatedAccountId", accountId);
        return new Purchase(json.toString(), "signature");
    }

    /** What the Unity object "Shop" received for the method, in order. */
    private static List<String> sent(String method) {
        // Each message is logged as object, dot, method, space, parameter, so stripping this
        // prefix leaves the parameter.
        String prefix = "Shop." + method + " ";
        List<String> params = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            if (item.msg.startsWith(prefix)) {
                params.add(item.msg.substring(prefix.length()));
            }
        }
        return params;
    }

    /** How many of IAPGoogle's log lines contain the text. */
    private static int logged(String text) {
        int count = 0;
        // Counts lines, not occurrences: a line that contains the text twice counts once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(IAPGoogle.LOG_TAG)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }
}
