/*
 * Bottom sheet listing every installed UPI app by display name, with no More button. Picking one
 * dismisses the sheet and hands onPay the same UPI intent data that UPIView builds for an app
 * tapped inline.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.UPIView;

import java.util.List;
import java.util.function.Consumer;

public class UPIAppsBottomSheetDialog extends OptionsBottomSheetDialog<CFUPIApp> {
    public UPIAppsBottomSheetDialog(Context context, List<CFUPIApp> installedUPIApps, OrderDetails orderDetails, CFTheme theme,
                                    Consumer<PaymentInitiationData> onPay) {
        super(context, installedUPIApps, CFUPIApp::getDisplayName, app -> onPay.accept(UPIView.appPayment(app)));
    }
}
