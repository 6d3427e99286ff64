// Stand-in for the payment gateway, a billing service; no server. Orders come from the JSON file
// that the system property cf.orders names (stubs/orders.json by default), keyed by payment
// session id. Payments are checked as the client must check them, and no order is ever paid.
package com.cashfree.pg.core.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.callback.CFQRCallback;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.UUID;

public class CFCorePaymentGatewayService {
    public interface OrderCallback {
        void onOrder(JSONObject order);

        void onError(CFErrorResponse error);
    }

    private static final CFCorePaymentGatewayService INSTANCE = new CFCorePaymentGatewayService();
    private CFCheckoutResponseCallback checkoutCallback;
    private CFQRCallback qrCallback;

    public static CFCorePaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback checkoutCallback) {
        this.checkoutCallback = checkoutCallback;
    }

    public void setQRCallback(CFQRCallback qrCallback) {
        this.qrCallback = qrCallback;
    }

    public void getOrder(CFSession session, OrderCallback callback) {
        JSONObject order = findOrder(session);
        if (order == null) {
            callback.onError(CFUtil.getResponseFromError(CFUtil.getFailedResponse("unknown payment session.")));
        } else {
            callback.onOrder(order);
        }
    }

    public boolean isOrderPaid(String orderId) {
        return false;
    }

    public void doPayment(Activity activity, CFPayment payment) throws CFException {
        JSONObject order = findOrder(payment.getSession());
        if (order == null) {
            throw new CFException("unknown payment session.");
        }
        String orderId = order.optString("order_id");
        String error = check(payment);
        if (error != null) {
            checkoutCallback.onPaymentFailure(new CFErrorResponse(error, error.replace('_', ' ') + "."), orderId);
            return;
        }
        CFPersistence.getInstance().setTxnID(UUID.randomUUID().toString());
        switch (payment.getPaymentMode()) {
            case UPI_INTENT:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, upiUri(order)).setPackage(payment.get(CFPayment.ID)));
                break;
            case UPI_COLLECT:
                new PVBottomSheetDialog(activity, orderId, (PVBottomSheetDialog.PaymentVerificationListener) activity).show();
                break;
            case QR_CODE:
                qrCallback.onQRFetched(upiUri(order).toString());
                break;
            default:
                // Modes that pass the checks here, such as net banking, wallets, pay later and
                // cards, are verified at once, whereas the real gateway first takes the customer
                // through the bank or provider before verifying.
                checkoutCallback.onPaymentVerify(orderId);
        }
    }

    private static String check(CFPayment payment) {
        switch (payment.getPaymentMode()) {
            case UPI_COLLECT:
                return matches(payment.get(CFPayment.ID), "[\\w.\\-]+@[A-Za-z]+") ? null : "upi_id_invalid";
            case CARD:
            case EMI:
                if (!luhn(payment.get(CFPayment.CARD_NUMBER))) {
                    return "card_number_invalid";
                }
                String holder = payment.get(CFPayment.CARD_HOLDER);
                return holder == null || holder.trim().isEmpty() ? "card_holder_name_invalid" : null;
            case PAY_LATER:
                return matches(payment.get(CFPayment.PHONE), "\\d{10}") ? null : "phone_ineligible";
            default:
                return null;
        }
    }

    private static boolean matches(String value, String regex) {
        return value != null && value.matches(regex);
    }

    private static boolean luhn(String number) {
        if (!matches(number, "\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static Uri upiUri(JSONObject order) {
        return new Uri.Builder().scheme("upi").authority("pay")
                .appendQueryParameter("pa", order.optString("merchant_vpa"))
                .appendQueryParameter("pn", order.optString("merchant_name"))
                .appendQueryParameter("tr", order.optString("order_id"))
                .appendQueryParameter("am", String.format(Locale.US, "%.2f", order.optDouble("order_amount")))
                .appendQueryParameter("cu", order.optString("order_currency"))
                .build();
    }

    private static JSONObject findOrder(CFSession session) {
        if (session == null) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("cf.orders", "stubs/orders.json")));
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8)).optJSONObject(session.getPaymentSessionID());
        } catch (IOException | JSONException e) {
            CFLoggerService.getInstance().e("CFCorePaymentGatewayService", e.getMessage());
            return null;
        }
    }
}
