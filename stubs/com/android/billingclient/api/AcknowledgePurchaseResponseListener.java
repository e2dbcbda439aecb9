// Stand-in for Play Billing 8's AcknowledgePurchaseResponseListener: gets the result of an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
