/*
 * Net banking section: a few bank buttons that pay at once, plus a More button that hands the full
 * bank list on for the bank sheet.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.List;

public class NetBankingView extends PaymentView {
    public interface NBViewEvents extends PaymentViewEvents {
        void onNBPayClick(PaymentInitiationData paymentInitiationData);

        void onShowMoreNBClick(List<PaymentOption> netBankingPaymentOptions, OrderDetails orderDetails);
    }

    public NetBankingView(LinearLayoutCompat parent, List<PaymentOption> banks, OrderDetails orderDetails, CFTheme theme, NBViewEvents events) {
        super(parent, "Net Banking", PaymentMode.NET_BANKING, theme, events);
        // With more than three banks, only the first three show; More passes the whole list, those
        // three included.
        addOptions(body, banks, PaymentOption::getNick, bank -> events.onNBPayClick(bankPayment(bank)), () -> events.onShowMoreNBClick(banks, orderDetails));
    }

    /**
     * Shared with the bank sheet, so a bank paid from either place yields the same data: the net
     * banking mode, the bank code as id and the nickname as name.
     */
    public static PaymentInitiationData bankPayment(PaymentOption bank) {
        return new PaymentInitiationData(PaymentMode.NET_BANKING, bank.getCode(), bank.getNick());
    }
}
