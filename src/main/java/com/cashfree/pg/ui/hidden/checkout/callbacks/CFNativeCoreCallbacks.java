/*
 * Lets a subclass handle the core SDK's QR callbacks and, through an adapter, its checkout
 * response callbacks, by implementing onVerifyPayment and onPaymentFailure.
 */
package com.cashfree.pg.ui.hidden.checkout.callbacks;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.callback.CFQRCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;

public abstract class CFNativeCoreCallbacks implements CFQRCallback {
    public abstract void onVerifyPayment(String orderId);

    public abstract void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId);

    /**
     * Each call builds a new adapter. The qualified this on the failure path is needed because the
     * adapter's own onPaymentFailure has the same signature and would otherwise call itself.
     */
    public CFCheckoutResponseCallback getCfCheckoutResponseCallback() {
        return new CFCheckoutResponseCallback() {
            @Override
            public void onPaymentVerify(String orderID) {
                onVerifyPayment(orderID);
            }

            @Override
            public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderID) {
                CFNativeCoreCallbacks.this.onPaymentFailure(cfErrorResponse, orderID);
            }
        };
    }
}
