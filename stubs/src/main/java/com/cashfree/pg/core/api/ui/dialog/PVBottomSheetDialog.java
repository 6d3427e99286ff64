// Stand-in for the core SDK's UPI collect verification dialog: asks the gateway for the order status.
package com.cashfree.pg.core.api.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;

public class PVBottomSheetDialog extends Dialog {
    public interface PaymentVerificationListener {
        void onPVCancelled();

        void onPVVerified(String orderId);

        void onPVFailed();
    }

    public PVBottomSheetDialog(Context context, String orderId, PaymentVerificationListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText("Approve the payment request in your UPI app, then check its status.");
        Button check = new Button(context);
        check.setText("Check status");
        check.setOnClickListener(v -> {
            dismiss();
            if (CFCorePaymentGatewayService.getInstance().isOrderPaid(orderId)) {
                listener.onPVVerified(orderId);
            } else {
                listener.onPVFailed();
            }
        });
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> listener.onPVCancelled());
        root.addView(message);
        root.addView(check);
        root.addView(cancel);
        setContentView(root);
    }
}
