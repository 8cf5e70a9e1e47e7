/*
 * Stand-in for Google Play Billing's Purchase.
 */
package com.android.billingclient.api;

public final class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String productType;
    private final String purchaseToken;
    private final int purchaseState;
    private boolean acknowledged;

    /**
     * Takes plain values here, while Play Billing builds a Purchase from its JSON and signature.
     */
    public Purchase(String productType, String purchaseToken, int purchaseState) {
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    String getProductType() {
        return productType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    void acknowledge() {
        acknowledged = true;
    }
}
