package com.android.billingclient.api;

import java.util.List;

/** Part of the stand-in for Play Billing (see PlayStore):  the answer to a history query. */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list);
}
