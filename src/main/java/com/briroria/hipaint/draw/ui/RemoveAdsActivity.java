/*
 * Shows a pop-up screen where the user can buy the one-time "remove_ads" in-app product and can
 * open the privacy policy or license agreement. If the stored remove-ads flag is not set,
 * setUpViewAndData asks GoogleBillingManager to connect, and mBillingClientStateListener checks
 * purchase history on a successful setup. A recorded purchase sets the flag and hides the price
 * button; otherwise product details are requested, and onProductDetailsSus stores them and shows
 * the price. Tapping the price starts the purchase flow, whose result reaches onPurchasesUpdated,
 * where handlePurchase1 acknowledges the purchase and sets the flag. Failed setups or disconnects
 * before the first success are retried through the shared tries counter.
 */
package com.briroria.hipaint.draw.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briroria.hipaint.common.base.LanguageTool;
import com.briroria.hipaint.common.base.SharedPreferenceUtil;
import com.briroria.hipaint.common.base.BaseActivity;
import com.briroria.hipaint.common.base.MyApp;
import com.briroria.hipaint.common.base.MyUtil;
import com.briroria.hipaint.common.googlebilling.GoogleBillHelper;
import com.briroria.hipaint.common.googlebilling.GoogleBillingListener;
import com.briroria.hipaint.common.googlebilling.GoogleBillingManager;
import com.briroria.hipaint.draw.R;
import com.briroria.hipaint.inkpaint.activity.TextInfoActivity;
import com.briroria.hipaint.inkpaint.activity.WebActivity;
import com.briroria.hipaint.inkpaint.view.util.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RemoveAdsActivity extends BaseActivity {
    public static final String TAG = "RemoveAdsActivity";
    /**
     * Shared by both document pages; onActivityResult re-runs LanguageTool.init when either of
     * them returns.
     */
    public static final int EXIT_WEBACTIVITY_REQUEST_CODE = 2003;
    public View iv_back;
    public TextView tv_product_info;
    /**
     * Each branch is guarded by ClickUtils.isFastDoubleClick keyed on the view id, so rapid repeat
     * taps on the same view are dropped.
     */
    public final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.iv_back) {
                if (!ClickUtils.isFastDoubleClick(R.id.iv_back)) {
                    RemoveAdsActivity.this.finish();
                }
            } else if (viewId == R.id.iv_outside_layout) {
                if (!ClickUtils.isFastDoubleClick(R.id.iv_outside_layout)) {
                    // Outside taps reuse the back button's handler, so they go through the same
                    // debounce and finish.
                    iv_back.performClick();
                }
            } else if (viewId == R.id.iv_privacy_policy) {
                if (!ClickUtils.isFastDoubleClick(R.id.iv_privacy_policy)) {
                    readPrivacy();
                }
            } else if (viewId == R.id.iv_license_agreement) {
                if (!ClickUtils.isFastDoubleClick(R.id.iv_license_agreement)) {
                    readProtocol();
                }
            } else if (viewId == R.id.tv_product_info) {
                if (!ClickUtils.isFastDoubleClick(R.id.tv_product_info)) {
                    // Before onProductDetailsSus has stored details this tap does nothing, so the
                    // purchase flow can't start without a loaded product.
                    if(mProDetails!=null) {
                        GoogleBillHelper.onOpenGooglePlay(mGoogleBillingListener, RemoveAdsActivity.this, mProDetails);
                        //report the start of the purchase to analytics.
                        MobclickAgent.onEvent(RemoveAdsActivity.this.mContext, "REMOVE_ADS_START");
                    }
                }
            }
        }
    };


    /**
     * Matched case-insensitively against both purchase-history products and product-detail ids.
     */
    public static final String REMOVE_ADS_PRODUCT_ID="remove_ads";
    /**
     * Stays null until a matching product detail arrives; it is the gate for the purchase tap.
     */
    public ProductDetails mProDetails=null;

    /**
     * Passed both to createClient and to every reconnect in retryBillingServiceConnection, so
     * retries report back here too.
     */
    public BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            int responseCode = result.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Billing response OK");
                // Once this is true, later disconnects or setup errors no longer trigger retries
                // and go straight to the failure text.
                isConnectionEstablished = true;
                BillingClient billingClient = GoogleBillingManager.getInstance().getBillingClient();
                // Only in-app history is queried. A record containing the product id is treated as
                // already bought, so the details query is skipped.
                billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchaseHistoryResponseListener() {
                            @Override
                            public void onPurchaseHistoryResponse(@NonNull BillingResult result, @Nullable List<PurchaseHistoryRecord> list) {
                                int responseCode = result.getResponseCode();
                                if(responseCode==BillingClient.BillingResponseCode.OK)
                                {
                                    if(list!=null && list.size()>0)
                                    {
                                        for(PurchaseHistoryRecord pr:list)
                                        {
                                            List<String> products = pr.getProducts();
                                            if(products!=null && products.size()>0)
                                            {
                                                for(String p:products)
                                                {
                                                    if(p.equalsIgnoreCase(REMOVE_ADS_PRODUCT_ID))
                                                    {
                                                        //already bought.
                                                        mPreferenceUtil.setRemoveAdsFlag(true);
                                                        MyUtil.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_product_info.setVisibility(View.GONE);
                                                            }
                                                        });
                                                        // Leaves the whole history callback, so the
                                                        // product-details query below is not made for an
                                                        // owned product.
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached when history failed, was empty, or lacked the product.
                                // The details result is delivered to mGoogleBillingListener, which
                                // shows the price or the fail placeholder.
                                Log.d(TAG, "onPurchaseHistoryResponse esponseCode=" + responseCode);
                                GoogleBillHelper.onQuerySkuDetailsAsync(mGoogleBillingListener, BillingClient.ProductType.INAPP, REMOVE_ADS_PRODUCT_ID);
                            }
                        });
            } else {
                Log.e(TAG, result.getDebugMessage());
                // With tries starting at 1 and MAX_TRIES 3, failures at tries 1, 2 and 3 each
                // reconnect (tries becomes 2, 3, 4). A fourth failure sees 4 <= 3 false and shows
                // the error, giving four attempts in all.
                if (!isConnectionEstablished && tries <= MAX_TRIES) {
                    retryBillingServiceConnection();
                } else
                {
                    Log.d(TAG, "onBillingSetupFinished responseCode=" + responseCode);
                    MyUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure text ends with the numeric response code, e.g. "...:3".
                            tv_product_info.setText(LanguageTool.get(R.string.get_product_price_fail) + ":" +responseCode);
                        }
                    });
                }
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            Log.e(TAG, "GBPL Service disconnected");
            // Shares the retry budget with setup failures, so mixed failures together still stop
            // after tries passes MAX_TRIES.
            if (!isConnectionEstablished && tries <= MAX_TRIES) {
                retryBillingServiceConnection();
            } else
            {
                MyUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the setup-failure text, no response code is available here, so
                        // only the message is shown.
                        tv_product_info.setText(LanguageTool.get(R.string.get_product_price_fail));
                    }
                });
            }
        }
    };
    /**
     * Retry ceiling compared with tries using <=, see the trace in onBillingSetupFinished.
     */
    public int MAX_TRIES=3;
    /**
     * Incremented only by retryBillingServiceConnection, and never reset, even after a later
     * successful setup.
     */
    public int tries = 1;
    public boolean isConnectionEstablished = false;
    //billing client listener
    public GoogleBillingListener mGoogleBillingListener = new GoogleBillingListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
            int responseCode = billingResult.getResponseCode();
            // An OK result with a null list falls through every branch and does nothing.
            if (responseCode == BillingClient.BillingResponseCode.OK && list != null) { //buy product Successfully!
                for (Purchase purchase : list) {
                    handlePurchase1(purchase);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                //cancelled by the user, nothing to do.
            } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                //already buy the product.
                mPreferenceUtil.setRemoveAdsFlag(true);
                // An owned reply sets the flag and hides the button like a successful acknowledge
                // does, but sends no analytics event.
                MyUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_product_info.setVisibility(View.GONE);
                    }
                });
            }
        }
        @Override
        public void onProductDetailsSus(List<ProductDetails> skuDetailList) {
            GoogleBillingListener.super.onProductDetailsSus(skuDetailList);
            // Only the remove_ads entry is used. Other ids in the list are ignored.
            for (ProductDetails pd : skuDetailList) {
                if (pd.getProductId().equalsIgnoreCase(REMOVE_ADS_PRODUCT_ID)) {
                    mProDetails = pd;
                    final ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = pd.getOneTimePurchaseOfferDetails();
                    // mProDetails is already set at this point, so with no one-time offer the
                    // price text stays unchanged but a tap still starts the purchase.
                    if(oneTimePurchaseOfferDetails==null) return;
                    final String productPrice =oneTimePurchaseOfferDetails.getFormattedPrice();
                    MyUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_product_info.setText(productPrice);
                        }
                    });
                }
            }
        }

        @Override
        public void onConsumeSus(String productId) {
            GoogleBillingListener.super.onConsumeSus(productId);
        }

        @Override
        public void onFail(int state) {
            // Only state 0 changes the view, to a placeholder price; other states are ignored.
            if(state==0)
            {
                MyUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_product_info.setText("$-.--");
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUpViewAndData(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and mPreferenceUtil must be
        // assigned before the flag checks here and in initData.
        setContentView(R.layout.draw_activity_remove_ads_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = RemoveAdsActivity.this;
        //init data
        mPreferenceUtil = SharedPreferenceUtil.getInstance(RemoveAdsActivity.this);

        ARouter.getInstance().inject(this);

        //init google play billing.
        if(!mPreferenceUtil.getRemoveAdsFlag()) {
            // When the flag is already set, no billing connection is made and initData hides the
            // price button.
            GoogleBillingManager.getInstance().createClient(mContext, mBillingClientStateListener);
        }

        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        // endConn is called even when setUpViewAndData skipped createClient because the flag was
        // set.
        super.onDestroy();
        //End the google play billing connection.

        GoogleBillingManager.getInstance().endConn();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Binds the views and sizes the content panel: on phones it is full width with a top margin,
     * on tablets it is a fixed dp width centered.
     */
    public final void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_product_info = findViewById(R.id.tv_product_info);

        View iv_outside_layout = findViewById(R.id.iv_outside_layout);
        View iv_privacy_policy = findViewById(R.id.iv_privacy_policy);
        View iv_license_agreement = findViewById(R.id.iv_license_agreement);
        View mainLayout = findViewById(R.id.iv_activity_content_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        if(!MyUtil.isPad(mContext)) {
            mainLayout.setBackgroundResource(R.drawable.shape_bg_top_f5f6f8_r16);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin = MyUtil.dip2px(mContext, MyApp.POPUP_ACTIVITY_TOPMARGIN_DP_FOR_PHONE);
        }else{
            mainLayout.setBackgroundResource(R.drawable.shape_bg_f5f6f8_r16);
            params.width = MyUtil.dip2px(mContext, MyApp.POPUP_ACTIVITY_WIDTH_DP_FOR_PAD);
            params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin=0;
            params.gravity=Gravity.CENTER;
        }

        mainLayout.setLayoutParams(params);
        // Setting a click listener, even null, makes the view clickable, so taps on the panel are
        // consumed there instead of reaching views behind it.
        mainLayout.setOnClickListener(null);

        iv_back.setOnClickListener(onClick);
        tv_product_info.setOnClickListener(onClick);
        iv_outside_layout.setOnClickListener(onClick);
        iv_privacy_policy.setOnClickListener(onClick);
        iv_license_agreement.setOnClickListener(onClick);
    }

    /**
     * Hides the price button when remove ads is already recorded, so a bought product can't be
     * bought again from here.
     */
    public final void initData() {
        if(mPreferenceUtil.getRemoveAdsFlag())
        {
            tv_product_info.setVisibility(View.GONE);
        }else {
            tv_product_info.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Routed through the back button so a back press is debounced with it and ends in finish;
     * super is not called.
     */
    public void onBackPressed() {
        iv_back.performClick();
    }

    /**
     * Picks the Chinese or English asset from the stored app language; any language other than
     * "zh_CN" gets English.
     */
    public final void readPrivacy() {
        String fileName = "";
        if (mPreferenceUtil.getAppLanguage().equals("zh_CN"))
            fileName = "privacy_cn.html";
        else
            fileName = "privacy_en.html";

        // Extension decides the viewer: .txt goes to TextInfoActivity, .html or .htm is loaded as
        // an asset URL in WebActivity. Only the web page is started for a result.
        if (fileName.endsWith(".txt")) {
            Intent intent = new android.content.Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", fileName);
            startActivity(intent);
        } else if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
            Intent intent = new android.content.Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + fileName);
            intent.putExtra("Title", LanguageTool.get(com.briroria.hipaint.inkpaint.R.string.privacy_policy));
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Same routing as readPrivacy, with the agreement assets and the protocol title.
     */
    public final void readProtocol() {
        String fileName = "";
        if (mPreferenceUtil.getAppLanguage().equals("zh_CN"))
            fileName = "register_protocol.html";
        else
            fileName = "register_protocol_en.html";

        if (fileName.endsWith(".txt")) {
            Intent intent = new android.content.Intent(mContext, TextInfoActivity.class);
            intent.putExtra("txtflag", fileName);
            startActivity(intent);
        } else if (fileName.endsWith(".html") || fileName.endsWith(".htm")) {
            Intent intent = new android.content.Intent(mContext, WebActivity.class);
            intent.putExtra("Url", "file:///android_asset/" + fileName);
            intent.putExtra("Title", LanguageTool.get(com.briroria.hipaint.inkpaint.R.string.huion_app_protocol));
            startActivityForResult(intent, EXIT_WEBACTIVITY_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-initialising LanguageTool after the web page closes reloads the language strings used
        // by this screen.
        if(requestCode == EXIT_WEBACTIVITY_REQUEST_CODE){
            LanguageTool.init(mContext);
        }
    }

    /**
     * Increments tries before reconnecting, so the check in the listener sees the new count on the
     * next failure. It reuses the manager's existing client rather than creating one.
     */
    public final void retryBillingServiceConnection() {
        tries++;
        BillingClient billingClient = GoogleBillingManager.getInstance().getBillingClient();
        billingClient.startConnection(mBillingClientStateListener);
    }

    /**
     * Acts only on PURCHASED purchases that are not yet acknowledged. Pending purchases and
     * purchases that are already acknowledged leave the flag unchanged here.
     */
    public void handlePurchase1(final Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                BillingClient billingClient = GoogleBillingManager.getInstance().getBillingClient();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                // The flag is set only after Play confirms the acknowledgement, so
                                // a failed acknowledge leaves ads on and the button visible.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    //The purchase is confirmed and the product takes effect
                                    mPreferenceUtil.setRemoveAdsFlag(true);
                                    MyUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_product_info.setVisibility(View.GONE);
                                            //report the successful purchase to analytics.
                                            MobclickAgent.onEvent(RemoveAdsActivity.this.mContext, "REMOVE_ADS_OK");
                                        }
                                    });
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds its own BillingClient apart from GoogleBillingManager, with an empty purchase
     * listener. It queries two in-app ids and only logs their details, changing no state of this
     * screen.
     */
    public final void TestGooglePlayBilling()
    {
        final BillingClient billingClient = BillingClient.newBuilder(this)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
                    }
                }).enablePendingPurchases().build();

        //Make a connection with google play

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                //The connection is successful.
                //This just means a connection can be made to google play, and does not mean that a product can now be purchased)
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    if(billingClient.isReady())
                    {
                        //Get the product details of the products sold in app

                        String[]  productIds = {"remove_ads","remove_ads2"} ;
                        List<QueryProductDetailsParams.Product> lstProduct = new ArrayList<>();
                        // The bound of 2 equals the length of productIds, so each id becomes one
                        // INAPP product entry.
                        for(int i=0;i<2;i++)
                        {
                            final String product = productIds[i];
                            lstProduct.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(
                                    BillingClient.ProductType.INAPP)
                                    .build());
                        }

                        QueryProductDetailsParams queryProductDetailsParams =
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(lstProduct)
                                        .build();


                        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                            @Override
                            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
                                if(billingResult.getResponseCode()== BillingClient.BillingResponseCode.OK && productDetailsList != null)
                                {
                                    // An empty list is logged as an error, but the loop below
                                    // still runs, over zero items.
                                    if(productDetailsList.size()<1)
                                    {
                                        Log.d("Billing","error:skuDetailsList is empty!!");
                                    }
                                    for(ProductDetails p:productDetailsList)
                                    {
                                        Log.d("Billing","Product ID: " + p.getProductId());
                                        Log.d("Billing","Title: " + p.getTitle());
                                        Log.d("Billing","Description: " + p.getDescription());
                                        // Price is read from the one-time offer, which only exists
                                        // for in-app products like those queried here.
                                        Log.d("Billing","Price: " + p.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                        Log.d("Billing","---------------------");
                                    }

                                }else {
                                    Log.e("Billing", "Failed to query in-app products: " + billingResult.getDebugMessage());
                                }
                            }
                        });
                    }else{
                        Log.d("Billing","error:billingClient is not ready!!");
                    }
                } else
                {
                    // A failed setup is only logged; nothing is retried and no view is changed.
                    Log.e("Billing", "Billing setup failed: " + billingResult.getDebugMessage());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }
}
