package app.core;

public interface PurchaseListener {
    /**
     * A purchase flow has ended: isSub tells a subscription from an in-app product.
     */
    void onCloseRequested(boolean isSub, boolean success);
}
