package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing service, which is not rebuilt: nothing is paid, so every purchase ends
 * unpaid, and it offers no product. Only a test's own calls to setSubscribed and setOfferedSku may
 * make it answer paid or offer one.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();

    private final List<PurchaseListener> listeners = new ArrayList<>();
    private boolean subscribed;
    private SkuInfo offeredSku;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    // The service's one-time products carry "lifetime" in their id; all others are subscriptions.
    public static boolean isInAppSku(String skuId) {
        return skuId != null && skuId.contains("lifetime");
    }

    public void addPurchaseListener(PurchaseListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePurchaseListener(PurchaseListener listener) {
        listeners.remove(listener);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** For tests only. */
    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public SkuInfo getOfferedSku() {
        return offeredSku;
    }

    /** For tests only. */
    public void setOfferedSku(SkuInfo sku) {
        offeredSku = sku;
    }

    public void purchase(PurchaseRequest request) {
        boolean isSub = "subs".equals(request.skuType);
        for (PurchaseListener listener : new ArrayList<>(listeners)) {
            listener.onCloseRequested(isSub, false);
        }
    }
}
