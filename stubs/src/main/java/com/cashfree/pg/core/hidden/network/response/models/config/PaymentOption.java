// Stand-in for the core SDK's payment option (a bank, wallet or provider), read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PaymentOption {
    private final String code;
    private final String nick;

    public PaymentOption(JSONObject json) {
        code = json.optString("code");
        nick = json.optString("nick");
    }

    static List<PaymentOption> list(JSONArray array) {
        List<PaymentOption> options = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            options.add(new PaymentOption(array.optJSONObject(i)));
        }
        return options;
    }

    public String getCode() {
        return code;
    }

    public String getNick() {
        return nick;
    }
}
