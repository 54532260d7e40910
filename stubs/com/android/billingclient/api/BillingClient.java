// Stand-in for Google Play Billing's BillingClient (the library is on no registry here), not the
// billing service itself. It connects at once, answers product details from its catalog,
// stubs/billing-catalog.json (ids not in it come back unfetched), answers every purchase flow
// unpaid (USER_CANCELED, no purchases), owns nothing, and consumes or acknowledges the token it
// is given. Its answers arrive on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class BillingClient {
    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public @interface FeatureType {
        String PRODUCT_DETAILS = "fff";
    }

    private PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    /**
     * The context is ignored.
     */
    public static BillingClient newBuilder(Context context) {
        return new BillingClient();
    }

    public BillingClient setListener(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        return this;
    }

    /**
     * Keeps nothing from the params it is given.
     */
    public BillingClient enablePendingPurchases(PendingPurchasesParams params) {
        return this;
    }

    public BillingClient enableAutoServiceReconnection() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, "billing stand-in connected"));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers OK for any feature name, whereas the library asks the Play service whether the
     * device supports it.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        List<UnfetchedProduct> unfetched = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing-catalog.json")) {
            JSONObject catalog = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (QueryProductDetailsParams.Product product : params.productList) {
                JSONObject entry = catalog.optJSONObject(product.productId);
                if (entry == null) {
                    unfetched.add(new UnfetchedProduct(product.productId, product.productType));
                } else {
                    details.add(new ProductDetails(product.productId, entry));
                }
            }
        } catch (Exception e) {
            listener.onProductDetailsResponse(result(BillingResponseCode.ERROR, "catalog unreadable: " + e), null);
            return;
        }
        listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new QueryProductDetailsResult(details, unfetched));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        // The listener runs before launchBillingFlow returns, so the caller sees the cancel before
        // it gets the OK result; the library reports the outcome only after the user leaves the
        // purchase screen.
        purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED,
                "unpaid: " + productId + " for account " + params.obfuscatedAccountId), null);
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, "no purchases owned"), new ArrayList<>());
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        listener.onConsumeResponse(result(BillingResponseCode.OK, "consumed"), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, "acknowledged " + params.purchaseToken));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }
}
