// Stand-in for Google Play Billing's BillingClientStateListener (the library is on no registry here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
