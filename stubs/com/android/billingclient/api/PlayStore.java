package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Store's billing service, the side that BillingClient talks to (Google Play
 * Billing is a billing service, and its library's versions with ProductDetails are not served).
 * The client asks the store in PlayStore.current. This one answers unpaid: it connects, holds no
 * purchase in the history, every purchase flow ends without a purchase (the user cancelled), and as
 * it owns nothing it acknowledges nothing. Its catalogue is a setting: the system property
 * "billing.price.<productId>" gives that product's formatted price (e.g.
 * -Dbilling.price.remove_ads=US$2.99); a product without one is not found. Only tests put a store
 * of their own here that answers otherwise.
 */
public class PlayStore {
    public static PlayStore current = new PlayStore();

    // Answer to a connection: a BillingResponseCode; SERVICE_DISCONNECTED means the service went away.
    public int connect() {
        return BillingClient.BillingResponseCode.OK;
    }

    public List<PurchaseHistoryRecord> history(String productType) {
        return new ArrayList<>();
    }

    public List<ProductDetails> productDetails(List<QueryProductDetailsParams.Product> products) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            String price = System.getProperty("billing.price." + product.productId);
            if (price != null) {
                found.add(new ProductDetails(product.productId, price));
            }
        }
        return found;
    }

    // The purchase flow for a product: puts what was bought into purchases and answers a BillingResponseCode.
    public int purchase(Activity activity, ProductDetails product, List<Purchase> purchases) {
        return BillingClient.BillingResponseCode.USER_CANCELED;
    }

    public int acknowledge(String purchaseToken) {
        return BillingClient.BillingResponseCode.ITEM_NOT_OWNED;
    }
}
