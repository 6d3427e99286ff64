// Stand-in for the core SDK's merchant config, read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

public class MerchantInfo {
    private final String merchantName;

    public MerchantInfo(JSONObject order) {
        merchantName = order.optString("merchant_name");
    }

    public String getMerchantName() {
        return merchantName;
    }
}
