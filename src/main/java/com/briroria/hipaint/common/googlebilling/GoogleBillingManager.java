/*
 * Keeps one BillingClient for the app and routes each purchase update to whichever listener is
 * current. createClient builds and connects the client; endConn closes it and drops the listener.
 */
package com.briroria.hipaint.common.googlebilling;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Holds the app's one Google Play BillingClient. The end of a purchase flow goes to the listener
 * GoogleBillHelper.onOpenGooglePlay was given.
 */
public class GoogleBillingManager {
    private static GoogleBillingManager instance;
    private BillingClient billingClient;
    //当前购买流程的监听
    GoogleBillingListener mBillingListener;

    /**
     * One fixed listener is registered with the client, so a new purchase flow only has to replace
     * mBillingListener. Updates that arrive while it is null are dropped.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        if (mBillingListener != null) {
            mBillingListener.onPurchasesUpdated(billingResult, list);
        }
    };

    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            instance = new GoogleBillingManager();
        }
        return instance;
    }

    //创建客户端并连接
    public void createClient(Context context, BillingClientStateListener stateListener) {
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(stateListener);
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    //结束连接 (未创建客户端时什么也不做)
    public void endConn() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Set to null so that getBillingClient reports no client until createClient runs
            // again.
            billingClient = null;
        }
        mBillingListener = null;
    }
}
