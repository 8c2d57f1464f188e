/*
 * Immutable record of one purchase state change. Only the notification id has a getter; the other
 * fields are seen only through toString.
 */
package com.misator.engine.managers.billing.v2.model;

/**
 * One purchase state change of the Market billing service (v2).
 */
public class Purchase {
    private final String notificationId;
    private final String orderId;
    private final String productId;
    /**
     * Kept as the raw int passed in; no range check is made here.
     */
    private final int purchaseState;
    /**
     * Raw long as given; no unit is assumed or converted here.
     */
    private final long purchaseTime;

    public Purchase(final String pNotificationId, final String pOrderId, final String pProductId,
                    final int pPurchaseState, final long pPurchaseTime) {
        this.notificationId = pNotificationId;
        this.orderId = pOrderId;
        this.productId = pProductId;
        this.purchaseState = pPurchaseState;
        this.purchaseTime = pPurchaseTime;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    @Override
    public String toString() {
        return "Purchase(orderId=" + this.orderId + ", productId=" + this.productId + ", state=" + this.purchaseState
                + ", time=" + this.purchaseTime + ", notificationId=" + this.notificationId + ")";
    }
}
