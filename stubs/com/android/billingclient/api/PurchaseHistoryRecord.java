package com.android.billingclient.api;

import java.util.List;

/** Part of the stand-in for Play Billing (see PlayStore):  one record of the purchase history. */
public final class PurchaseHistoryRecord {
    private final List<String> products;

    public PurchaseHistoryRecord(List<String> products) {
        this.products = products;
    }

    public List<String> getProducts() {
        return products;
    }
}
