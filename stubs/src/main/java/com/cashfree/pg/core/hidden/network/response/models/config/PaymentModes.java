// Stand-in for the core SDK's payment mode options, read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

import java.util.List;

public class PaymentModes {
    public static class UpiOption {
        private final boolean collectEnabled;

        UpiOption(boolean collectEnabled) {
            this.collectEnabled = collectEnabled;
        }

        public boolean isCollectEnabled() {
            return collectEnabled;
        }
    }

    private final UpiOption upiOption;
    private final List<PaymentOption> netBanking;
    private final List<PaymentOption> emi;
    private final List<PaymentOption> wallet;
    private final List<PaymentOption> payLater;

    public PaymentModes(JSONObject order) {
        upiOption = new UpiOption(order.optBoolean("upi_collect"));
        netBanking = PaymentOption.list(order.optJSONArray("nb"), PaymentOption::new);
        emi = PaymentOption.list(order.optJSONArray("emi"), PaymentOption::new);
        wallet = PaymentOption.list(order.optJSONArray("wallet"), PaymentOption::new);
        payLater = PaymentOption.list(order.optJSONArray("pay_later"), PaymentOption::new);
    }

    public UpiOption getUpiOption() {
        return upiOption;
    }

    public List<PaymentOption> getNetBanking() {
        return netBanking;
    }

    public List<PaymentOption> getEMI() {
        return emi;
    }

    public List<PaymentOption> getWallet() {
        return wallet;
    }

    public List<PaymentOption> getPayLater() {
        return payLater;
    }
}
