package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;

public abstract class PaymentView {
    public interface PaymentViewEvents {
        void onOpen(PaymentMode paymentMode);

        void onClose(PaymentMode paymentMode);
    }

    protected final LinearLayoutCompat body;
    private final PaymentMode paymentMode;
    private final PaymentViewEvents events;

    /**
     * Adds a header, which opens and closes the view, and the hidden body below it to the parent.
     */
    protected PaymentView(LinearLayoutCompat parent, String title, PaymentMode paymentMode, CFTheme theme, PaymentViewEvents events) {
        this.paymentMode = paymentMode;
        this.events = events;
        TextView header = new TextView(parent.getContext());
        header.setText(title);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setTextColor(Color.parseColor(theme.getNavigationBarBackgroundColor()));
        header.setPadding(40, 40, 40, 40);
        header.setOnClickListener(v -> {
            if (isOpen()) {
                close();
            } else {
                open();
            }
        });
        body = new LinearLayoutCompat(parent.getContext());
        body.setOrientation(LinearLayoutCompat.VERTICAL);
        body.setVisibility(View.GONE);
        parent.addView(header);
        parent.addView(body);
    }

    public void open() {
        body.setVisibility(View.VISIBLE);
        events.onOpen(paymentMode);
    }

    public void close() {
        if (isOpen()) {
            body.setVisibility(View.GONE);
            events.onClose(paymentMode);
        }
    }

    public boolean isOpen() {
        return body.getVisibility() == View.VISIBLE;
    }
}
