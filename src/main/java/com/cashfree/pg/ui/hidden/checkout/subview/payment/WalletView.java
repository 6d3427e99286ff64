/*
 * Wallet section: one button per wallet, with no More button, that pays at once with the wallet
 * mode, the wallet code as id and its nickname as name. QuickCheckoutDAO later matches that code
 * against the order's wallet options.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.List;

public class WalletView extends PaymentView {
    public interface WalletViewEvents extends PaymentViewEvents {
        void onWalletPayClick(PaymentInitiationData paymentInitiationData);
    }

    public WalletView(LinearLayoutCompat parent, List<PaymentOption> wallets, OrderDetails orderDetails, CFTheme theme, WalletViewEvents events) {
        super(parent, "Wallets", PaymentMode.WALLET, theme, events);
        addOptions(body, wallets, PaymentOption::getNick,
                wallet -> events.onWalletPayClick(new PaymentInitiationData(PaymentMode.WALLET, wallet.getCode(), wallet.getNick())), null);
    }
}
