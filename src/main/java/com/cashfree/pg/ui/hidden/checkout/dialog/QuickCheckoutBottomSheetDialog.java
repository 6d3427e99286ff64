/*
 * Bottom sheet offering the saved quick checkout options, each labelled with the order amount and
 * the option's name. A pick marks quick checkout as shown and then passes the option to the
 * listener.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.QuickCheckout;
import com.cashfree.pg.ui.hidden.persistence.CFUIPersistence;

import java.util.Locale;

public class QuickCheckoutBottomSheetDialog extends OptionsBottomSheetDialog<PaymentInitiationData> {
    public interface QuickCheckoutListener {
        void onSelect(PaymentInitiationData paymentInitiationData);
    }

    public QuickCheckoutBottomSheetDialog(Context context, QuickCheckout quickCheckout, OrderDetails orderDetails, CFTheme theme,
                                          QuickCheckoutListener listener) {
        // Label example: currency INR, amount 499.5 and option name Bank A give "Pay INR 499.50
        // with Bank A"; Locale.US keeps a dot as the decimal separator.
        super(context, quickCheckout.getQuickPaymentModes(), option -> String.format(Locale.US, "Pay %s %.2f with %s",
                orderDetails.getOrderCurrency(), orderDetails.getOrderAmount(), option.getName()), option -> {
            // Set before the listener runs; CFDropCheckoutService resets it to false at each new
            // payment.
            CFUIPersistence.getInstance().setQuickCheckoutShown(true);
            listener.onSelect(option);
        });
    }
}
