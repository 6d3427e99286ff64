/*
 * Wraps the saved payment options offered for one-tap checkout; QuickCheckoutDAO fills the list
 * with at most one stored option, and QuickCheckoutBottomSheetDialog lists what it holds.
 */
package com.cashfree.pg.ui.hidden.checkout;

import com.cashfree.pg.core.api.ui.PaymentInitiationData;

import java.util.List;

public class QuickCheckout {
    private final List<PaymentInitiationData> quickPaymentModes;

    public QuickCheckout(List<PaymentInitiationData> quickPaymentModes) {
        this.quickPaymentModes = quickPaymentModes;
    }

    public List<PaymentInitiationData> getQuickPaymentModes() {
        return quickPaymentModes;
    }
}
