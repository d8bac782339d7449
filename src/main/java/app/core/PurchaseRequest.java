/*
 * Mutable holder of what a purchase flow is given: the activity, the product id, its type, and the
 * source, extra and route values. It is filled through the fluent Builder.
 */
package app.core;

import android.app.Activity;

public class PurchaseRequest {
    public Activity activity;
    public String sku;
    // "inapp" or "subs"
    public String skuType;
    public int source;
    public String extra;
    public String route;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PurchaseRequest request = new PurchaseRequest();

        public Builder activity(Activity activity) {
            request.activity = activity;
            return this;
        }

        public Builder sku(String sku) {
            request.sku = sku;
            return this;
        }

        public Builder skuType(String skuType) {
            request.skuType = skuType;
            return this;
        }

        public Builder source(int source) {
            request.source = source;
            return this;
        }

        public Builder extra(String extra) {
            request.extra = extra;
            return this;
        }

        public Builder route(String route) {
            request.route = route;
            return this;
        }

        /**
         * Hands out the builder's own instance, so each build call returns the same object and
         * setters called afterwards still change it.
         */
        public PurchaseRequest build() {
            return request;
        }
    }
}
