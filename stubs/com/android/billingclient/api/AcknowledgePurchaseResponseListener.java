// Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the library is on no registry here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
