/*
 * UPI section of the checkout. It builds payment initiation data for three routes, an installed
 * app, a typed UPI ID or a QR code, and passes each to onUPIPayClick.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.R;

import java.util.ArrayList;

public class UPIView extends PaymentView {
    public interface UPIViewEvents extends PaymentViewEvents {
        void onUPIPayClick(PaymentInitiationData paymentInitiationData);

        void onShowMoreUPIClick(ArrayList<CFUPIApp> installedUPIApps, OrderDetails orderDetails);
    }

    /**
     * Set only when collect is enabled; otherwise it stays null.
     */
    private EditText upiId;

    /**
     * Offers the installed UPI apps, a UPI id field when collect is enabled, and a QR code where
     * no UPI app is installed or the device is a tablet.
     */
    public UPIView(LinearLayoutCompat parent, OrderDetails orderDetails, boolean collectEnabled, CFTheme theme,
                   ArrayList<CFUPIApp> installedUPIApps, UPIViewEvents events) {
        super(parent, "UPI", PaymentMode.UPI_INTENT, theme, events);
        // A null list and an empty list both count as no apps, so no app buttons appear and the QR
        // option is added.
        boolean hasApps = installedUPIApps != null && !installedUPIApps.isEmpty();
        if (hasApps) {
            addOptions(body, installedUPIApps, CFUPIApp::getDisplayName,
                    app -> events.onUPIPayClick(appPayment(app)),
                    () -> events.onShowMoreUPIClick(installedUPIApps, orderDetails));
        }
        if (collectEnabled) {
            upiId = addField(body, "UPI ID", InputType.TYPE_CLASS_TEXT);
            // The id is read at click time, as typed and untrimmed, unlike the card fields; the
            // name is left null.
            addButton(body, "Pay with UPI ID", v -> events.onUPIPayClick(
                    new PaymentInitiationData(PaymentMode.UPI_COLLECT, upiId.getText().toString(), null)));
        }
        // QR is offered when no app is installed, or on a device whose isDeviceTablet resource is
        // true even when apps exist.
        if (!hasApps || parent.getResources().getBoolean(R.bool.isDeviceTablet)) {
            addButton(body, "Pay by QR code", v -> events.onUPIPayClick(new PaymentInitiationData(PaymentMode.QR_CODE, null, null)));
        }
    }

    /**
     * Shared with the UPI apps sheet, so both give mode UPI intent, the app id as id and the
     * display name as name; QuickCheckoutDAO matches a saved intent by that app id.
     */
    public static PaymentInitiationData appPayment(CFUPIApp app) {
        return new PaymentInitiationData(PaymentMode.UPI_INTENT, app.getAppId(), app.getDisplayName());
    }

    public void setUpiIdInvalid() {
        upiId.setError("Enter a valid UPI ID");
    }
}
