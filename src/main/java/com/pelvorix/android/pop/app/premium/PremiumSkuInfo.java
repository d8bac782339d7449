package com.pelvorix.android.pop.app.premium;

import app.core.SkuInfo;

public class PremiumSkuInfo extends SkuInfo {
    public SkuDetail skuDetail;

    public PremiumSkuInfo(SkuDetail skuDetail) {
        this.skuDetail = skuDetail;
    }

    /**
     * A product as the store describes it.
     */
    public static class SkuDetail {
        public String skuId;
        // formatted price
        public String price;
        // "1": month, otherwise year
        public String period;
        public String buttonText;

        public String getButtonText() {
            return buttonText;
        }
    }
}
