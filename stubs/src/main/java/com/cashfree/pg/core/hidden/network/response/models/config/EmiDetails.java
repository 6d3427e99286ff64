// Stand-in for the core SDK's EMI config: each EMI bank and its plans, read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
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
        private final List<EmiPlan> plans = new ArrayList<>();

        EmiOption(JSONObject json) {
            code = json.optString("code");
            JSONArray array = json.optJSONArray("plans");
            for (int i = 0; array != null && i < array.length(); i++) {
                plans.add(new EmiPlan(array.optJSONObject(i)));
            }
        }

        public String getCode() {
            return code;
        }

        public List<EmiPlan> getPlans() {
            return plans;
        }
    }

    private final List<EmiOption> emiOptions = new ArrayList<>();

    public EmiDetails(JSONObject order) {
        JSONArray array = order.optJSONArray("emi");
        for (int i = 0; array != null && i < array.length(); i++) {
            emiOptions.add(new EmiOption(array.optJSONObject(i)));
        }
    }

    public List<EmiOption> getEmiOptions() {
        return emiOptions;
    }
}
