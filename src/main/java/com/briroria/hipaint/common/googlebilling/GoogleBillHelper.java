/*
 * Runs the app's two Google Play purchase steps on the client that GoogleBillingManager holds:
 * fetching one product's details, then launching the purchase flow for them. Both steps report
 * through a GoogleBillingListener. The launch also stores that listener on the manager, whose
 * update listener delivers the end of the flow. GoogleBillingManager.createClient must have run
 * first, because until then getBillingClient returns null.
 */
package com.briroria.hipaint.common.googlebilling;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.Collections;

/**
 * Queries products and opens the purchase flow on GoogleBillingManager's client.
 */
public class GoogleBillHelper {
    public static final String TAG = "GoogleBillHelper";

    //查询商品详情: 成功 onProductDetailsSus, 失败 onFail(0)
    public static void onQuerySkuDetailsAsync(GoogleBillingListener billingListener, String productType, String productId) {
        // The query names a single product, so a successful answer holds only that entry.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(productType).build()))
                .build();
        GoogleBillingManager.getInstance().getBillingClient().queryProductDetailsAsync(params, (billingResult, list) -> {
            // An OK code with a null or empty list, as for an unknown product id, also counts as a
            // failure.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                billingListener.onProductDetailsSus(list);
            } else {
                Log.e(TAG, "query " + productId + ": " + billingResult.getDebugMessage());
                billingListener.onFail(0);
            }
        });
    }

    //打开Google Play购买页面, 购买结果交给billingListener
    public static void onOpenGooglePlay(GoogleBillingListener billingListener, Activity activity, ProductDetails productDetails) {
        GoogleBillingManager manager = GoogleBillingManager.getInstance();
        // Set before the launch so that the manager's purchasesUpdatedListener forwards this
        // flow's result to this listener and not to an earlier screen's.
        manager.mBillingListener = billingListener;
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build()))
                .build();
        BillingResult billingResult = manager.getBillingClient().launchBillingFlow(activity, params);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A flow that could not start is reported here at once with a null purchase list, so
            // onPurchasesUpdated must accept null.
            billingListener.onPurchasesUpdated(billingResult, null);
        }
    }
}
