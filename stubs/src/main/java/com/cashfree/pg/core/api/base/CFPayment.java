// Stand-in for the core SDK's payment request: session, mode and the details the gateway checks.
package com.cashfree.pg.core.api.base;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;

import java.util.HashMap;
import java.util.Map;

public class CFPayment {
    public static final String ID = "id";
    public static final String PHONE = "phone";
    public static final String CARD_NUMBER = "card_number";
    public static final String CARD_HOLDER = "card_holder";
    public static final String CARD_EXPIRY_MONTH = "card_expiry_month";
    public static final String CARD_EXPIRY_YEAR = "card_expiry_year";
    public static final String CARD_CVV = "card_cvv";
    public static final String EMI_TENURE = "emi_tenure";

    public static class CFSDKFlavour {
        private final String name;
        private String version;

        private CFSDKFlavour(String name) {
            this.name = name;
        }

        public static CFSDKFlavour fromString(String name) {
            return new CFSDKFlavour(name);
        }

        public CFSDKFlavour withVersion(String version) {
            this.version = version;
            return this;
        }
    }

    public static class CFSDKFramework {
        private final String name;
        private String version;

        private CFSDKFramework(String name) {
            this.name = name;
        }

        public static CFSDKFramework fromString(String name) {
            return new CFSDKFramework(name);
        }

        public CFSDKFramework withVersion(String version) {
            this.version = version;
            return this;
        }
    }

    private final CFSession session;
    private final PaymentMode paymentMode;
    private final Map<String, String> details = new HashMap<>();
    private CFSDKFlavour cfSDKFlavour;
    private CFSDKFramework cfsdkFramework;
    private String browserVersion;
    private CFTheme theme;

    public CFPayment(CFSession session, PaymentMode paymentMode) {
        this.session = session;
        this.paymentMode = paymentMode;
    }

    public CFPayment with(String key, String value) {
        details.put(key, value);
        return this;
    }

    public String get(String key) {
        return details.get(key);
    }

    public CFSession getSession() {
        return session;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setCfSDKFlavour(CFSDKFlavour cfSDKFlavour) {
        this.cfSDKFlavour = cfSDKFlavour;
    }

    public void setCfsdkFramework(CFSDKFramework cfsdkFramework) {
        this.cfsdkFramework = cfsdkFramework;
    }

    public void withBrowserVersion(String browserVersion) {
        this.browserVersion = browserVersion;
    }

    public void setTheme(CFTheme theme) {
        this.theme = theme;
    }
}
