/*
 * Starts a drop checkout by staging all of its state in process-wide singletons and then opening
 * the native checkout activity. The intent carries no extras, so everything the checkout needs
 * must be staged before startActivity runs.
 */
package com.cashfree.pg.ui.api;

import android.app.Activity;
import android.content.Intent;

import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.ui.hidden.channel.CFNativeCallbackEventBus;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.persistence.CFUIPersistence;

public class CFDropCheckoutService {
    /**
     * Opens the checkout screen for the payment; its outcome reaches the callback once, on the UI thread.
     */
    public static void doPayment(Activity activity, CFDropCheckoutPayment payment, CFCheckoutResponseCallback callback) {
        // Stored before the activity starts because the intent carries nothing; QRDialog reads the
        // order id back from here.
        CFUIPersistence.getInstance().setCheckoutPayment(payment);
        // Resets the flag for each new payment; the quick checkout sheet sets it to true when an
        // option is picked.
        CFUIPersistence.getInstance().setQuickCheckoutShown(false);
        CFPersistence.getInstance().setSession(payment.getSession());
        // Replaces any earlier callback, since the event bus holds only one at a time.
        CFNativeCallbackEventBus.getInstance().setCallback(callback);
        activity.startActivity(new Intent(activity, CashfreeNativeCheckoutActivity.class));
    }
}
