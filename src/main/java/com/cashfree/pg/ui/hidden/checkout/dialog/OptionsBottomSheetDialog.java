/*
 * Generic dialog, pinned to the bottom of the window, that turns a list into one labelled button
 * per item and hands the tapped item to a consumer. The net banking, UPI app and quick checkout
 * sheets each supply only the list, the label function and the action.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.ui.hidden.checkout.subview.payment.PaymentView;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Lists every option at the bottom of the screen; a tap dismisses the dialog and picks it.
 */
class OptionsBottomSheetDialog<T> extends AppCompatDialog {
    OptionsBottomSheetDialog(Context context, List<T> options, Function<T, String> label, Consumer<T> onPick) {
        super(context);
        LinearLayoutCompat root = new LinearLayoutCompat(context);
        root.setOrientation(LinearLayoutCompat.VERTICAL);
        // The null onMore makes addOptions list every item with no More button; dismissing first
        // means the sheet is already closed when the pick handler runs.
        PaymentView.addOptions(root, options, label, option -> {
            dismiss();
            onPick.accept(option);
        }, null);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
