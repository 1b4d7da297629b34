// Stand-in for the Play Billing Library 1.x SkuDetailsParams: the SKUs and type to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's SkuDetailsParams offers getSkusList and getSkuType; this stub has neither.
 */
public class SkuDetailsParams {

    List<String> skusList = new ArrayList<String>();
    String skuType;

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<String>(skusList);
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
