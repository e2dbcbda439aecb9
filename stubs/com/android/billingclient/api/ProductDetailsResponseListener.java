// Stand-in for Play Billing 8's ProductDetailsResponseListener: gets the products found and not found.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
