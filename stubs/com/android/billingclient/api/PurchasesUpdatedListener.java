// Stand-in for Play Billing 8's PurchasesUpdatedListener: gets the outcome of a purchase flow. In
// this stand-in every flow ends cancelled (USER_CANCELED, no purchases).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
