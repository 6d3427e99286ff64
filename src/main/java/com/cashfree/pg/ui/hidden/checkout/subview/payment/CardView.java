/*
 * Card section of the checkout: five input fields and a pay button that passes their trimmed text
 * to the card events. The static field helpers are shared with the EMI dialog, so both read card
 * data in one fixed order: number, holder name, expiry month, expiry year, CVV.
 */
package com.cashfree.pg.ui.hidden.checkout.subview.payment;

import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;

public class CardView extends PaymentView {
    public interface CardViewEvents extends PaymentViewEvents {
        void onCardPayClick(String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv);
    }

    /**
     * The indexes are fixed by addCardFields: 0 is the number and 1 is the holder name, which the
     * error setters rely on.
     */
    private final EditText[] fields;

    public CardView(LinearLayoutCompat parent, OrderDetails orderDetails, CFTheme theme, CardViewEvents events) {
        super(parent, "Card", PaymentMode.CARD, theme, events);
        fields = addCardFields(body);
        addButton(body, "Pay", v -> {
            // Read at click time, so the events get whatever is typed at that moment.
            String[] card = text(fields);
            events.onCardPayClick(card[0], card[1], card[2], card[3], card[4]);
        });
    }

    /**
     * Adds the card number, holder name, expiry month and year, and CVV fields, in that order.
     */
    public static EditText[] addCardFields(ViewGroup parent) {
        // Every field except the name uses a numeric keypad; the CVV adds the password variation
        // so that its digits are masked.
        int number = InputType.TYPE_CLASS_NUMBER;
        return new EditText[]{addField(parent, "Card number", number),
                addField(parent, "Name on card", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME),
                addField(parent, "Expiry month (MM)", number), addField(parent, "Expiry year (YY)", number),
                addField(parent, "CVV", number | InputType.TYPE_NUMBER_VARIATION_PASSWORD)};
    }

    public static String[] text(EditText[] fields) {
        String[] text = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Trimmed, so a field holding only spaces yields an empty string.
            text[i] = fields[i].getText().toString().trim();
        }
        return text;
    }

    public void setCardHolderInvalid() {
        fields[1].setError("Enter the name on the card");
    }

    public void setCardNumberError() {
        fields[0].setError("Enter a valid card number");
    }
}
