// Stand-in for Google Play Billing: a new purchase, paid and not yet acknowledged.
package com.android.billingclient.api;

import java.util.UUID;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String purchaseToken = UUID.randomUUID().toString();
    private final String orderId = "GPA." + UUID.randomUUID();
    boolean acknowledged;

    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return acknowledged; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }
}
