/*
 * Every answer is posted to the main looper, so tests get callbacks only after idling it. isReady
 * stays false until the posted connect has run.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's client (not served with ProductDetails): hands each request to the
 * billing service stand-in PlayStore.current and answers on the main thread later, as the library
 * does. After endConnection it answers nothing more.
 */
public abstract class BillingClient {
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener);

    public abstract void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener);

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener and no enablePendingPurchases call, which Play Billing's
         * builder rejects with an exception.
         */
        public BillingClient build() {
            return new StoreClient(listener);
        }
    }

    private static final class StoreClient extends BillingClient {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener purchasesUpdatedListener;
        private boolean ready;
        private boolean ended;

        StoreClient(PurchasesUpdatedListener listener) {
            purchasesUpdatedListener = listener;
        }

        private void later(Runnable r) {
            handler.post(() -> {
                if (!ended) r.run();
            });
        }

        private static BillingResult result(String what, int code) {
            return new BillingResult(code, what + ": " + code);
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            later(() -> {
                int code = PlayStore.current.connect();
                ready = code == BillingResponseCode.OK;
                if (code == BillingResponseCode.SERVICE_DISCONNECTED) {
                    listener.onBillingServiceDisconnected();
                } else {
                    listener.onBillingSetupFinished(result("connect", code));
                }
            });
        }

        @Override
        public void endConnection() {
            ended = true;
            ready = false;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
            later(() -> {
                if (!ready) listener.onPurchaseHistoryResponse(result("history", BillingResponseCode.SERVICE_DISCONNECTED), null);
                else listener.onPurchaseHistoryResponse(result("history", BillingResponseCode.OK), PlayStore.current.history(params.productType));
            });
        }

        @Override
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            later(() -> {
                if (!ready) listener.onProductDetailsResponse(result("products", BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>());
                else listener.onProductDetailsResponse(result("products", BillingResponseCode.OK), PlayStore.current.productDetails(params.productList));
            });
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!ready) return result("purchase", BillingResponseCode.SERVICE_DISCONNECTED);
            later(() -> {
                List<Purchase> purchases = new ArrayList<>();
                int code = PlayStore.current.purchase(activity, params.productDetails, purchases);
                purchasesUpdatedListener.onPurchasesUpdated(result("purchase", code), code == BillingResponseCode.OK ? purchases : null);
            });
            return result("purchase", BillingResponseCode.OK);
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            later(() -> listener.onAcknowledgePurchaseResponse(result("acknowledge",
                    ready ? PlayStore.current.acknowledge(params.purchaseToken) : BillingResponseCode.SERVICE_DISCONNECTED)));
        }
    }
}
