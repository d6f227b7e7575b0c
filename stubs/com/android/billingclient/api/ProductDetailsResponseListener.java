package com.android.billingclient.api;

import java.util.List;

/** Part of the stand-in for Play Billing (see PlayStore):  the answer to a product query. */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
