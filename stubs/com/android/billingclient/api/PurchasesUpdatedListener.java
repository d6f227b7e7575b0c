package com.android.billingclient.api;

import java.util.List;

/** Part of the stand-in for Play Billing (see PlayStore):  the end of a purchase flow. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
