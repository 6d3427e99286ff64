/*
 * Bottom sheet listing every net banking bank by nickname, with no More button. Picking one
 * dismisses the sheet and pays at once with the same initiation data as a bank tapped in
 * NetBankingView.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.NetBankingView;

import java.util.List;

public class NBAppsBottomSheetDialog extends OptionsBottomSheetDialog<PaymentOption> {
    public NBAppsBottomSheetDialog(Context context, List<PaymentOption> banks, OrderDetails orderDetails, CFTheme theme,
                                   NetBankingView.NBViewEvents events) {
        super(context, banks, PaymentOption::getNick, bank -> events.onNBPayClick(NetBankingView.bankPayment(bank)));
    }
}
