// Stand-in for Play Billing 8's BillingClientStateListener: told when BillingClient.startConnection
// has connected (onBillingSetupFinished) or the connection was lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
