// Stand-in for the core SDK's analytics event names.
package com.cashfree.pg.core.hidden.analytics;

public enum UserEvents {
    cfevent_checkout_open, cfevent_checkout_close, cfevent_payment_mode_focus,
    cfevent_payment_processing_error, cfevent_payment_ended
}
