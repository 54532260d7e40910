// Stand-in for Google Play Billing's PendingPurchasesParams (the library is on no registry here).
// The billing stand-in answers no purchase at all, pending or not, so it keeps nothing.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static PendingPurchasesParams newBuilder() {
        return new PendingPurchasesParams();
    }

    public PendingPurchasesParams enableOneTimeProducts() {
        return this;
    }

    public PendingPurchasesParams build() {
        return this;
    }
}
