/*
 * Declares the events a native checkout screen reacts to: payment data fetched (merchant, order,
 * enabled modes, their per-mode options and EMI details), a payment to initiate, a failure with
 * its error, and the order status coming back as paid or failed.
 */
package com.cashfree.pg.ui.hidden.activity;

import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentModes;
import com.cashfree.pg.core.hidden.utils.CFPaymentModes;

import java.util.List;

public interface INativePaymentCheckoutEvents {
    /**
     * paymentModes lists the modes enabled for the order, while paymentOptions carries the banks,
     * wallets and pay later providers of each mode, which QuickCheckoutDAO checks saved ids
     * against.
     */
    void onFetchPaymentData(MerchantInfo merchantInfo, OrderDetails orderDetails, List<CFPaymentModes> paymentModes, PaymentModes paymentOptions, EmiDetails emiDetails);

    void onInitiatePayment(CFPayment payment, PaymentInitiationData paymentInitiationData);

    void onPaymentFailure(CFErrorResponse cfErrorResponse);

    void onOrderStatusPaid();

    void onOrderStatusFailed();
}
