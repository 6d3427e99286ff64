/*
 * Pay later section: one button per provider, with no More button, that pays at once using the
 * order's customer phone, plus a toast for when that phone is not eligible.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.List;

public class PayLaterView extends PaymentView {
    public interface PayLaterViewEvents extends PaymentViewEvents {
        void onPayLaterPayClick(PaymentInitiationData paymentInitiationData);
    }

    public PayLaterView(LinearLayoutCompat parent, List<PaymentOption> providers, OrderDetails orderDetails, CFTheme theme, PayLaterViewEvents events) {
        super(parent, "Pay Later", PaymentMode.PAY_LATER, theme, events);
        addOptions(body, providers, PaymentOption::getNick, provider -> {
            // The provider code becomes the id, which QuickCheckoutDAO later matches against the
            // order's pay later options.
            PaymentInitiationData data = new PaymentInitiationData(PaymentMode.PAY_LATER, provider.getCode(), provider.getNick());
            // The phone comes from the order and not from user input, so it cannot be changed
            // here.
            data.setPhoneNo(orderDetails.getCustomerPhone());
            events.onPayLaterPayClick(data);
        }, null);
    }

    /**
     * Only shows a message; the section stays open or closed as it was.
     */
    public void showPhoneIneligible() {
        Toast.makeText(body.getContext(), "This phone number is not eligible for pay later.", Toast.LENGTH_LONG).show();
    }
}
