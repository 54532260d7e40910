// Stand-in for Google Play Billing's ProductDetailsResponseListener (the library is on no registry here).
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
