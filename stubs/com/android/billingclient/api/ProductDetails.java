// Stand-in for Google Play Billing's ProductDetails (the library is on no registry here):
// one entry of the billing stand-in's catalog, stubs/billing-catalog.json.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class ProductDetails {
    private final String productId;
    private final JSONObject entry;

    ProductDetails(String productId, JSONObject entry) {
        this.productId = productId;
        this.entry = entry;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return entry.optString("title");
    }

    public String getDescription() {
        return entry.optString("description");
    }

    /**
     * Never null here, whereas the library gives null for products that have no one-time offer,
     * such as subscriptions.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return new OneTimePurchaseOfferDetails();
    }

    @Override
    public String toString() {
        return "ProductDetails{productId=" + productId + ", " + entry + "}";
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return entry.optString("price");
        }

        public String getPriceCurrencyCode() {
            return entry.optString("currencyCode");
        }
    }
}
