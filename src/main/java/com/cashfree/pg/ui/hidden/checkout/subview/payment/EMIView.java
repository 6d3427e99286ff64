/*
 * EMI section of the checkout: one button per EMI bank. A tap hands that bank alone, with the
 * order and EMI details, to onEmiOptionClicked, which takes the same inputs that
 * EmiInfoBottomSheetDialog needs. The chosen plan and card come back through onEmiPayClick as an
 * EMIPaymentObject.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.Collections;
import java.util.List;

public class EMIView extends PaymentView {
    public interface EMIViewEvents extends PaymentViewEvents {
        void onEmiOptionClicked(List<PaymentOption> emiPaymentOptions, OrderDetails orderDetails, EmiDetails emiDetails);

        void onEmiPayClick(EMIPaymentObject emiPaymentObject);
    }

    public static class EMIPaymentObject {
        private final PaymentOption bank;
        private final EmiDetails.EmiPlan plan;
        /**
         * The array as given, not copied; EmiInfoBottomSheetDialog builds it with CardView.text.
         */
        private final String[] card;

        /**
         * The card holds the number, holder name, expiry month and year, and CVV, in that order.
         */
        public EMIPaymentObject(PaymentOption bank, EmiDetails.EmiPlan plan, String[] card) {
            this.bank = bank;
            this.plan = plan;
            this.card = card;
        }

        public PaymentOption getBank() {
            return bank;
        }

        public EmiDetails.EmiPlan getPlan() {
            return plan;
        }

        public String[] getCard() {
            return card;
        }
    }

    public EMIView(LinearLayoutCompat parent, List<PaymentOption> emiBanks, OrderDetails orderDetails, EmiDetails emiDetails,
                   CFTheme theme, EMIViewEvents events) {
        super(parent, "EMI", PaymentMode.EMI, theme, events);
        // Lists every bank with no More button; singletonList wraps the tapped bank so that the
        // plan dialog matches only that bank's plans.
        addOptions(body, emiBanks, PaymentOption::getNick,
                bank -> events.onEmiOptionClicked(Collections.singletonList(bank), orderDetails, emiDetails), null);
    }
}
