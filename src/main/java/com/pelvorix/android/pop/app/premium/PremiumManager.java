package com.pelvorix.android.pop.app.premium;

import app.core.SkuInfo;

/**
 * Holds the product currently offered; null until the store has named one.
 */
public class PremiumManager {

    private static final PremiumManager INSTANCE = new PremiumManager();

    private SkuInfo currentSku;

    public static PremiumManager getInstance() {
        return INSTANCE;
    }

    public SkuInfo getCurrentSku() {
        return currentSku;
    }

    public void setCurrentSku(SkuInfo sku) {
        currentSku = sku;
    }
}
