package com.android.billingclient.api;

/** Part of the stand-in for Play Billing (see PlayStore):  the connection's listener. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
