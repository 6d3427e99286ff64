/*
 * Relays the checkout outcome to the merchant callback held in a process-wide singleton.
 * setCallback must run before any publishEvent, and each published event becomes exactly one
 * onPaymentVerify or onPaymentFailure call, made synchronously on the publishing thread.
 */
package com.cashfree.pg.ui.hidden.channel;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;

public class CFNativeCallbackEventBus {
    public static class CFPaymentCallbackEvent {
        private final CFNativeCallbackEvents event;
        private final String orderId;
        private final CFErrorResponse error;

        public CFPaymentCallbackEvent(CFNativeCallbackEvents event, String orderId, CFErrorResponse error) {
            this.event = event;
            this.orderId = orderId;
            this.error = error;
        }
    }

    private static final CFNativeCallbackEventBus INSTANCE = new CFNativeCallbackEventBus();
    private CFCheckoutResponseCallback callback;

    public static CFNativeCallbackEventBus getInstance() {
        return INSTANCE;
    }

    public void setCallback(CFCheckoutResponseCallback callback) {
        this.callback = callback;
    }

    public void publishEvent(CFPaymentCallbackEvent paymentCallbackEvent) {
        // Only onVerify reaches onPaymentVerify; every other event, onFailure included, is
        // reported as a failure carrying the event's error and order id.
        if (paymentCallbackEvent.event == CFNativeCallbackEvents.onVerify) {
            callback.onPaymentVerify(paymentCallbackEvent.orderId);
        } else {
            callback.onPaymentFailure(paymentCallbackEvent.error, paymentCallbackEvent.orderId);
        }
    }
}
