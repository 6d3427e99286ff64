/*
 * Remembers one payment option per environment in private shared preferences and offers it back to
 * a new order as a quick checkout when the order still allows it. save overwrites the three keys
 * of that environment. fetch reads them on a new thread, rebuilds the option, checks it against
 * the order's enabled modes, options and installed UPI apps, and passes the result to the listener
 * on that same thread.
 */
package com.cashfree.pg.ui.hidden.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentModes;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.utils.CFPaymentModes;
import com.cashfree.pg.ui.hidden.checkout.QuickCheckout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last verified payment option of each environment.
 */
public class QuickCheckoutDAO {
    public interface QuickCheckoutListener {
        void onDataFetched(QuickCheckout quickCheckout, OrderDetails orderDetails, List<CFUPIApp> installedUPIApps);
    }

    private final SharedPreferences preferences;

    public QuickCheckoutDAO(Context context) {
        // One preferences file holds all environments, with the keys prefixed by each
        // environment's string form.
        preferences = context.getSharedPreferences("cf_quick_checkout", Context.MODE_PRIVATE);
    }

    public void save(PaymentInitiationData paymentInitiationData, CFSession.Environment environment) {
        // Keys are the environment's string plus .mode, .id or .name; a second save in the same
        // environment replaces the first, and apply writes in the background.
        preferences.edit().putString(environment + ".mode", paymentInitiationData.getPaymentMode().name())
                .putString(environment + ".id", paymentInitiationData.getId())
                .putString(environment + ".name", paymentInitiationData.getName()).apply();
    }

    /**
     * Hands the listener, off the UI thread, the stored option when this order still offers it.
     */
    public void fetch(CFSession.Environment environment, List<CFPaymentModes> paymentModes, PaymentModes paymentOptions,
                      OrderDetails orderDetails, List<CFUPIApp> installedUPIApps, QuickCheckoutListener listener) {
        // A new thread for each call; the listener runs on it and not on the UI thread, so it must
        // switch threads before touching views.
        new Thread(() -> {
            List<PaymentInitiationData> quickPaymentModes = new ArrayList<>();
            String mode = preferences.getString(environment + ".mode", null);
            // If nothing is saved yet, the list stays empty and the listener is still called.
            if (mode != null) {
                // valueOf throws on a stored name that is not a PaymentMode constant, which ends
                // the thread before the listener is called.
                PaymentInitiationData stored = new PaymentInitiationData(PaymentMode.valueOf(mode),
                        preferences.getString(environment + ".id", null), preferences.getString(environment + ".name", null));
                // The phone is not stored, so it is taken from the current order.
                stored.setPhoneNo(orderDetails.getCustomerPhone());
                if (offered(stored.getPaymentMode(), stored.getId(), paymentModes, paymentOptions, installedUPIApps)) {
                    quickPaymentModes.add(stored);
                }
            }
            // The list is empty when nothing is stored or when the stored option is not offered by
            // this order.
            listener.onDataFetched(new QuickCheckout(quickPaymentModes), orderDetails, installedUPIApps);
        }).start();
    }

    private static boolean offered(PaymentMode mode, String id, List<CFPaymentModes> paymentModes, PaymentModes paymentOptions,
                                   List<CFUPIApp> installedUPIApps) {
        // A stored option counts only when its mode is enabled for the order and its id is still
        // among that mode's choices; for example, a saved bank code must appear in the order's net
        // banking options.
        switch (mode) {
            case UPI_INTENT:
                return paymentModes.contains(CFPaymentModes.UPI) && installedUPIApps.stream().anyMatch(app -> app.getAppId().equals(id));
            case NET_BANKING:
                return paymentModes.contains(CFPaymentModes.NB) && has(paymentOptions.getNetBanking(), id);
            case WALLET:
                return paymentModes.contains(CFPaymentModes.WALLET) && has(paymentOptions.getWallet(), id);
            case PAY_LATER:
                return paymentModes.contains(CFPaymentModes.PAY_LATER) && has(paymentOptions.getPayLater(), id);
            // UPI collect, QR, card, EMI and any other mode are never offered for quick checkout.
            default:
                return false;
        }
    }

    private static boolean has(List<PaymentOption> options, String code) {
        // The code match is exact and case-sensitive.
        return options.stream().anyMatch(option -> option.getCode().equals(code));
    }
}
