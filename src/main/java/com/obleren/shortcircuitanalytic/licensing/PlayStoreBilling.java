/*
 * Wraps the Play Billing client for one in-app product. The constructor builds the client and
 * connects; a successful connection restores existing purchases and loads the product's details.
 * launchPurchaseFlow can start only after those details arrive. Purchase updates and restored
 * purchases both go through handlePurchase. It writes the unlocked state through Licensing,
 * reports true to the consumer for a purchased item, and acknowledges the purchase when needed.
 */
package com.obleren.shortcircuitanalytic.licensing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class PlayStoreBilling {
    private BillingClient billingClient;
    private ProductDetails productDetails;
    private Context context;
    /**
     * Only ever given true, and only when a purchase is in the PURCHASED state.
     */
    private Consumer<Boolean> onPurchaseResult;

    public PlayStoreBilling(Context context, Consumer<Boolean> onPurchaseResult) {
        this.context = context;
        this.onPurchaseResult = onPurchaseResult;

        // Field initialisers run before the constructor body, so purchasesUpdatedListener is
        // already set here although it is declared further down.
        billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        connectGooglePlay();
    }


    private void connectGooglePlay() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Both queries run only after an OK setup. A failed setup or a later disconnect
                // leaves the client unconnected, since nothing here reconnects.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryPurchases();
                    queryProductDetailsParams();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // This listener will be called when the connection to the service is lost.
            }
        });
    }


    public void queryProductDetailsParams() {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId("com.obleren.shortcircuitanalytic.professional")
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // Only the first returned product is kept. productDetails stays null if the
                    // query fails or returns nothing.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                        productDetails = productDetailsList.get(0);
                    }
                }
        );
    }


    public BillingResult launchPurchaseFlow(Activity activity) {
        // Returns null until the product details have loaded, for example right after
        // construction, so callers must handle null.
        if (productDetails == null) return null;

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The returned result only says whether the flow launched; the purchase outcome arrives
        // later through purchasesUpdatedListener.
        return billingClient.launchBillingFlow(activity, billingFlowParams);
    }


    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        // Cancelled or failed updates, and a null list, are ignored without changing the stored
        // state.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    };


    public void handlePurchase(Purchase purchase) {
        // Any other state, such as a pending purchase, writes the locked state and overwrites an
        // earlier unlock.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Licensing.setUnlocked(context, true);
            onPurchaseResult.accept(true);

            // Play refunds purchases that stay unacknowledged, so each new purchase is
            // acknowledged once. The acknowledgement result is ignored.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
                    // Purchase acknowledged
                });
            }
        } else {
            Licensing.setUnlocked(context, false);
        }
    }


    public void queryPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                        (billingResult, purchases) -> {
                            // Only the first returned INAPP purchase is handled, whatever its
                            // product id. An empty list leaves the stored state unchanged.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                                handlePurchase(purchases.get(0));
                            }
                        }
        );
    }
}
