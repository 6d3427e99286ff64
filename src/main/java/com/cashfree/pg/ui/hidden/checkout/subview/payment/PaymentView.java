/*
 * Base of the collapsible payment sections. Each one adds a clickable title and a body that
 * subclasses fill; the body starts hidden and taps on the title toggle it. The body's visibility
 * is the only open state, and each change is reported to the events along with the section's
 * payment mode. Static helpers build the buttons, option lists and input fields that the sections
 * and dialogs share.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public abstract class PaymentView {
    public interface PaymentViewEvents {
        void onOpen(PaymentMode paymentMode);

        void onClose(PaymentMode paymentMode);
    }

    /**
     * Cap on inline options when a More action exists: for 5 items, 3 show plus More.
     */
    private static final int SHOWN_OPTIONS = 3;

    /**
     * Its visibility is the open state; GONE also frees the body's space in the layout while it is
     * closed.
     */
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
        // Calls the overridable open and close, so a subclass override also runs on header taps.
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

    /**
     * Unlike close, this has no guard, so calling it on an open section reports onOpen again.
     */
    public void open() {
        body.setVisibility(View.VISIBLE);
        events.onOpen(paymentMode);
    }

    /**
     * The guard keeps a section that is already closed from reporting onClose again.
     */
    public void close() {
        if (isOpen()) {
            body.setVisibility(View.GONE);
            events.onClose(paymentMode);
        }
    }

    public boolean isOpen() {
        return body.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds a button per item; with onMore, only the first few and then a "More" button.
     */
    public static <T> void addOptions(ViewGroup parent, List<T> items, Function<T, String> label, Consumer<T> onPick, Runnable onMore) {
        // Without onMore, every item shows; with it, at most three show. For 2 items, both show
        // and there is no More; for 5 items, 3 show plus More.
        int shown = onMore == null ? items.size() : Math.min(items.size(), SHOWN_OPTIONS);
        for (T item : items.subList(0, shown)) {
            addButton(parent, label.apply(item), v -> onPick.accept(item));
        }
        // True only when onMore is non-null and items were cut, so onMore is never run while it is
        // null.
        if (shown < items.size()) {
            addButton(parent, "More", v -> onMore.run());
        }
    }

    public static void addButton(ViewGroup parent, String text, View.OnClickListener listener) {
        Button button = new Button(parent.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }

    public static EditText addField(ViewGroup parent, String hint, int inputType) {
        EditText field = new EditText(parent.getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        parent.addView(field);
        return field;
    }
}
