// Stand-in for the core SDK's EMI config: each EMI bank and its plans, read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

import java.util.List;

public class EmiDetails {
    public static class EmiPlan {
        private final int tenure;
        private final double interest;

        EmiPlan(JSONObject json) {
            tenure = json.optInt("tenure");
            interest = json.optDouble("interest");
        }

        public int getTenure() {
            return tenure;
        }

        public double getInterest() {
            return interest;
        }
    }

    public static class EmiOption {
        private final String code;
        private final List<EmiPlan> plans;

        EmiOption(JSONObject json) {
            code = json.optString("code");
            plans = PaymentOption.list(json.optJSONArray("plans"), EmiPlan::new);
        }

        public String getCode() {
            return code;
        }

        public List<EmiPlan> getPlans() {
            return plans;
        }
    }

    private final List<EmiOption> emiOptions;

    public EmiDetails(JSONObject order) {
        emiOptions = PaymentOption.list(order.optJSONArray("emi"), EmiOption::new);
    }

    public List<EmiOption> getEmiOptions() {
        return emiOptions;
    }
}
