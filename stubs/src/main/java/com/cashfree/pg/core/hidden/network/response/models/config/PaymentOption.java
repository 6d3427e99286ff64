// Stand-in for the core SDK's payment option (a bank, wallet or provider), read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class PaymentOption {
    private final String code;
    private final String nick;

    public PaymentOption(JSONObject json) {
        code = json.optString("code");
        nick = json.optString("nick");
    }

    static <T> List<T> list(JSONArray array, Function<JSONObject, T> read) {
        List<T> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(read.apply(array.optJSONObject(i)));
        }
        return items;
    }

    public String getCode() {
        return code;
    }

    public String getNick() {
        return nick;
    }
}
