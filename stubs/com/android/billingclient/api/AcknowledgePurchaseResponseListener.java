package com.android.billingclient.api;

/** Part of the stand-in for Play Billing (see PlayStore):  the answer to an acknowledgement. */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
