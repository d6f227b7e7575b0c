package com.briroria.hipaint.common.googlebilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * What a screen hears from Google Play billing: the end of a purchase flow, the product details
 * asked for, a consumed product, a failure.
 */
public interface GoogleBillingListener {
    //购买流程结束
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list);

    //商品详情查询成功
    default void onProductDetailsSus(List<ProductDetails> list) {
    }

    //商品消耗成功
    default void onConsumeSus(String productId) {
    }

    //失败, state 0: 商品详情查询失败
    void onFail(int state);
}
