/*
 * Turns checkout screen actions into order lookups and payment requests, reporting every result
 * through the activity's INativePaymentCheckoutEvents. The shared CFDropCheckoutPayment is taken
 * from CFUIPersistence when the model is built, so the session and theme must be stored there
 * first. init fetches the order on a background thread and, on success, hands merchant, order,
 * payment mode and EMI data to the activity. Every create...Payment method only builds a CFPayment
 * on the stored session and passes it, with its PaymentInitiationData, to onInitiatePayment; it
 * never starts the payment itself. Quick checkout data is loaded and saved through a
 * QuickCheckoutDAO built on the activity.
 */
package com.cashfree.pg.ui.hidden.viewModel;

import android.content.Context;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentModes;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.utils.CFPaymentModes;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.activity.INativePaymentCheckoutEvents;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.EMIView;
import com.cashfree.pg.ui.hidden.dao.QuickCheckoutDAO;
import com.cashfree.pg.ui.hidden.persistence.CFUIPersistence;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeCheckoutViewModel extends BaseViewModel {
    /**
     * Asked once at the start of init; a false answer fails the checkout before any order lookup
     * is made.
     */
    public interface NetworkCheck {
        boolean isNetworkConnected();
    }

    /**
     * cardPayment walks this array by index, so its length sets how many card values a caller must
     * pass.
     */
    private static final String[] CARD_KEYS = {CFPayment.CARD_NUMBER, CFPayment.CARD_HOLDER, CFPayment.CARD_EXPIRY_MONTH,
            CFPayment.CARD_EXPIRY_YEAR, CFPayment.CARD_CVV};

    private final INativePaymentCheckoutEvents events;
    private final NetworkCheck networkCheck;
    private final QuickCheckoutDAO quickCheckoutDAO;
    /**
     * Read once at construction, so a later change in CFUIPersistence is not seen here; if nothing
     * was stored, every method that uses it throws NullPointerException.
     */
    private final CFDropCheckoutPayment checkoutPayment = CFUIPersistence.getInstance().getCheckoutPayment();

    /**
     * The bound makes one object serve both as the Context the QuickCheckoutDAO needs and as the
     * receiver of every checkout event.
     */
    public <A extends Context & INativePaymentCheckoutEvents> NativeCheckoutViewModel(A activity, NetworkCheck networkCheck) {
        this.events = activity;
        this.networkCheck = networkCheck;
        quickCheckoutDAO = new QuickCheckoutDAO(activity);
    }

    public CFTheme getTheme() {
        return checkoutPayment.getTheme();
    }

    public String getOrderId() {
        return checkoutPayment.getSession().getOrderId();
    }

    /**
     * Fetches the order off the UI thread; the events arrive on that thread.
     */
    public void init() {
        // With no connection the failure is reported on the calling thread and no background
        // thread is started.
        if (!networkCheck.isNetworkConnected()) {
            events.onPaymentFailure(CFUtil.getResponseFromError(CFUtil.getFailedResponse("no internet connection.")));
            return;
        }
        new Thread(() -> CFCorePaymentGatewayService.getInstance().getOrder(checkoutPayment.getSession(), new CFCorePaymentGatewayService.OrderCallback() {
            @Override
            public void onOrder(JSONObject order) {
                List<CFPaymentModes> paymentModes = new ArrayList<>();
                // The null check lets an order with no payment_modes array give an empty list
                // instead of failing; each entry goes to CFPaymentModes.valueOf as stored, with no
                // trimming or case change.
                JSONArray names = order.optJSONArray("payment_modes");
                for (int i = 0; names != null && i < names.length(); i++) {
                    paymentModes.add(CFPaymentModes.valueOf(names.optString(i)));
                }
                // Every model object is built from the same whole order JSON, each reading its own
                // keys from it.
                events.onFetchPaymentData(new MerchantInfo(order), new OrderDetails(order), paymentModes, new PaymentModes(order), new EmiDetails(order));
            }

            @Override
            public void onError(CFErrorResponse error) {
                events.onPaymentFailure(error);
            }
        })).start();
    }

    /**
     * On its own thread, asks the gateway whether the order is paid and reports exactly one event:
     * paid for true, failed for false.
     */
    public void getOrderStatus() {
        new Thread(() -> {
            if (CFCorePaymentGatewayService.getInstance().isOrderPaid(getOrderId())) {
                events.onOrderStatusPaid();
            } else {
                events.onOrderStatusFailed();
            }
        }).start();
    }

    /**
     * Unlike sendPaymentDataForQuickCheckout, which takes the environment from its caller, this
     * reads it from the stored session.
     */
    public void getQuickCheckoutData(List<CFPaymentModes> paymentModes, PaymentModes paymentOptions, OrderDetails orderDetails,
                                     List<CFUPIApp> installedUPIApps, QuickCheckoutDAO.QuickCheckoutListener listener) {
        quickCheckoutDAO.fetch(checkoutPayment.getSession().getEnvironment(), paymentModes, paymentOptions, orderDetails,
                installedUPIApps, listener);
    }

    public void sendPaymentDataForQuickCheckout(PaymentInitiationData paymentInitiationData, CFSession.Environment environment) {
        quickCheckoutDAO.save(paymentInitiationData, environment);
    }

    /**
     * The UPI, net banking, wallet, pay later and quick checkout methods all go through pay and
     * differ only in name; the PaymentMode inside the data decides what kind of payment is built.
     */
    public void createUPIPayment(PaymentInitiationData paymentInitiationData) {
        pay(paymentInitiationData);
    }

    public void createNBPayment(PaymentInitiationData paymentInitiationData) {
        pay(paymentInitiationData);
    }

    public void createWalletPayment(PaymentInitiationData paymentInitiationData) {
        pay(paymentInitiationData);
    }

    public void createPayLaterPayment(PaymentInitiationData paymentInitiationData) {
        pay(paymentInitiationData);
    }

    public void createQuickCheckoutPayment(PaymentInitiationData paymentInitiationData) {
        pay(paymentInitiationData);
    }

    /**
     * The initiation data carries no id or name here, so the card details reach the activity only
     * inside the CFPayment.
     */
    public void createCardPayment(String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv) {
        events.onInitiatePayment(cardPayment(PaymentMode.CARD, cardNumber, cardHolderName, expiryMonth, expiryYear, cvv),
                new PaymentInitiationData(PaymentMode.CARD, null, null));
    }

    /**
     * An EMI payment is a card payment plus the bank code as ID and the plan tenure as a string,
     * e.g. a tenure of 6 adds EMI_TENURE "6"; getCard must yield the five card values in CARD_KEYS
     * order, and the bank nick goes only into the initiation data.
     */
    public void createCardEMIPayment(EMIView.EMIPaymentObject emiPaymentObject) {
        PaymentOption bank = emiPaymentObject.getBank();
        CFPayment payment = cardPayment(PaymentMode.EMI, emiPaymentObject.getCard()).with(CFPayment.ID, bank.getCode())
                .with(CFPayment.EMI_TENURE, String.valueOf(emiPaymentObject.getPlan().getTenure()));
        events.onInitiatePayment(payment, new PaymentInitiationData(PaymentMode.EMI, bank.getCode(), bank.getNick()));
    }

    /**
     * The card holds the number, holder name, expiry month and year, and CVV, in that order.
     */
    private CFPayment cardPayment(PaymentMode paymentMode, String... card) {
        // Fewer than five card values make the loop throw ArrayIndexOutOfBoundsException; values
        // beyond the fifth are ignored, and null values are passed on as they are.
        CFPayment payment = new CFPayment(checkoutPayment.getSession(), paymentMode);
        for (int i = 0; i < CARD_KEYS.length; i++) {
            payment.with(CARD_KEYS[i], card[i]);
        }
        return payment;
    }

    /**
     * Builds the payment from the data's mode, id and phone with no checks of its own, then hands
     * the payment and the same data to the activity.
     */
    private void pay(PaymentInitiationData paymentInitiationData) {
        CFPayment payment = new CFPayment(checkoutPayment.getSession(), paymentInitiationData.getPaymentMode())
                .with(CFPayment.ID, paymentInitiationData.getId()).with(CFPayment.PHONE, paymentInitiationData.getPhoneNo());
        events.onInitiatePayment(payment, paymentInitiationData);
    }
}
