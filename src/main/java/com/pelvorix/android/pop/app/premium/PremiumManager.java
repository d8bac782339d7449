package com.pelvorix.android.pop.app.premium;

import app.core.BillingManager;
import app.core.SkuInfo;

/**
 * The product currently offered: the one the billing service offers, or null.
 */
public class PremiumManager {

    private static final PremiumManager INSTANCE = new PremiumManager();

    public static PremiumManager getInstance() {
        return INSTANCE;
    }

    public SkuInfo getCurrentSku() {
        return BillingManager.getInstance().getOfferedSku();
    }
}
