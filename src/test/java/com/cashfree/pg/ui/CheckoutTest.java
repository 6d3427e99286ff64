/*
 * Drives the drop checkout end to end under Robolectric: each test opens
 * CashfreeNativeCheckoutActivity through CFDropCheckoutService for a session id, clicks views
 * found by their text or hint, and checks the outcome strings the merchant callback records. The
 * outcomes list and the current checkout controller are shared by the helpers, and each call to
 * open replaces the controller, so a test that opens twice asserts on the second screen while
 * outcomes keep piling up unless cleared. Order fetches and status checks run on background
 * threads, so every action is followed by idle. Session ids such as session_full name orders in
 * the order data the gateway loads, which supply texts like the store name and amount.
 */
package com.cashfree.pg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.api.CFDropCheckoutService;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Each callback appends one string, "verify <orderId>" or "<code> <orderId>", so the list
     * shows both how many outcomes arrived and which ones.
     */
    private final List<String> outcomes = new ArrayList<>();
    /**
     * A plain Activity plays the merchant app: doPayment starts the checkout from it, and the
     * started intent is read back from its shadow.
     */
    private final Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
    private ActivityController<CashfreeNativeCheckoutActivity> checkout;

    private View open(String session, String orderId) throws InterruptedException {
        CFDropCheckoutService.doPayment(merchant, new CFDropCheckoutPayment(new CFSession(session, orderId, CFSession.Environment.SANDBOX),
                new CFTheme("#000000"), null), new CFCheckoutResponseCallback() {
            public void onPaymentVerify(String orderID) {
                outcomes.add("verify " + orderID);
            }

            public void onPaymentFailure(CFErrorResponse error, String orderID) {
                outcomes.add(error.getCode() + " " + orderID);
            }
        });
        // Robolectric does not launch a started activity by itself, so the intent doPayment sent
        // is taken from the merchant's shadow and the checkout is built and set up from it.
        checkout = Robolectric.buildActivity(CashfreeNativeCheckoutActivity.class, shadowOf(merchant).getNextStartedActivity()).setup();
        idle();
        return checkout.get().getWindow().getDecorView();
    }

    /**
     * Ten rounds of a 30 ms sleep and a main looper drain give background threads about 300 ms to
     * post results; anything slower would leave the following assertions looking at the old state.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * ShadowDialog tracks the dialog shown most recently, which is the one the last click opened.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The last view whose text or hint is the given one. */
    private static TextView find(View view, String text) {
        // Stays null when nothing in the tree matches, which the EMI and UPI absence checks rely
        // on.
        TextView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView child = find(((ViewGroup) view).getChildAt(i), text);
                // A later match in the depth-first walk replaces an earlier one, so the match
                // deepest in document order wins; e.g. of two "More" buttons the one further down
                // the tree is returned.
                found = child != null ? child : found;
            }
        } else if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getText()))
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            // Reached only for a leaf TextView whose text or hint, turned into a string by
            // String.valueOf, equals the search text; a null text or hint becomes "null".
            found = (TextView) view;
        }
        return found;
    }

    private static void click(View root, String text) throws InterruptedException {
        // A missing view makes find return null, so the click throws NullPointerException and the
        // test fails at that step.
        find(root, text).performClick();
        idle();
    }

    private static void installUPIApps(int count) {
        for (int i = 1; i <= count; i++) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.upi.app" + i;
            info.activityInfo.name = "Pay";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            info.nonLocalizedLabel = "UPI App " + i;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), info);
        }
    }

    /**
     * The checkout is still showing and no merchant callback has fired.
     */
    private void assertOpenWithoutOutcome() {
        assertFalse(checkout.get().isFinishing());
        assertEquals(List.of(), outcomes);
    }

    /**
     * The checkout is closing and onPaymentVerify fired exactly times times for order_1001, with
     * nothing else recorded.
     */
    private void assertVerified(int times) {
        assertTrue(checkout.get().isFinishing());
        assertEquals(Collections.nCopies(times, "verify order_1001"), outcomes);
    }

    @Test
    public void opensTheOrderAndFailsWithoutPaymentModes() throws Exception {
        // session_full offers every mode, so every mode title shows along with the store name and
        // the formatted amount.
        View screen = open("session_full", "order_1001");
        for (String text : new String[]{"Qualeren Store", "INR 2999.00", "UPI", "Card", "Net Banking", "Wallets", "Pay Later", "EMI"}) {
            assertTrue(text, find(screen, text) != null);
        }
        // An order without payment modes must end checkout with a single payment_failed outcome
        // for its own order id.
        open("session_none", "order_1003");
        assertTrue(checkout.get().isFinishing());
        assertEquals(List.of("payment_failed order_1003"), outcomes);
    }

    @Test
    public void upiAppFromMoreAppsIsVerifiedOnceOnReturn() throws Exception {
        installUPIApps(4);
        // Searching only inside the row of the first UPI app makes "More" resolve to that row's
        // button, not a later "More" elsewhere on the screen.
        View upi = (View) find(open("session_full", "order_1001"), "UPI App 1").getParent();
        click(upi, "More");
        click(dialog(), "UPI App 4");
        // The app chosen in the More dialog must receive a upi: intent aimed at its own package,
        // with no outcome reported yet.
        Intent intent = shadowOf(checkout.get()).getNextStartedActivity();
        assertEquals("upi", intent.getData().getScheme());
        assertEquals("com.upi.app4", intent.getPackage());
        assertOpenWithoutOutcome();
        // Returning to the checkout twice must verify only once, so the second return adds nothing
        // to outcomes.
        checkout.pause().stop().restart();
        idle();
        checkout.pause().stop().restart();
        idle();
        assertVerified(1);
    }

    @Test
    public void upiCollectFlagsABadIdAndVerifiesAGoodOne() throws Exception {
        View screen = open("session_full", "order_1001");
        // "not an id" has no @, so it must be flagged on the field itself and leave checkout open.
        find(screen, "UPI ID").setText("not an id");
        click(screen, "Pay with UPI ID");
        assertEquals("Enter a valid UPI ID", String.valueOf(find(screen, "UPI ID").getError()));
        assertOpenWithoutOutcome();
        find(screen, "UPI ID").setText("buyer@bank");
        click(screen, "Pay with UPI ID");
        // A valid collect request shows a status dialog, and its status check is what verifies the
        // order.
        click(dialog(), "Check status");
        assertVerified(1);
    }

    @Test
    public void qrCodeIsOfferedWithoutUPIAppsAndChecked() throws Exception {
        // No UPI apps are registered in this test, so the QR option is offered instead.
        click(open("session_full", "order_1001"), "Pay by QR code");
        click(dialog(), "Check payment status");
        assertVerified(1);
    }

    @Test
    public void netBankingFromMoreBanks() throws Exception {
        // With the whole screen as scope, find returns the last "More", which the test expects to
        // open the bank list.
        click(open("session_full", "order_1001"), "More");
        click(dialog(), "Union Bank");
        assertVerified(1);
    }

    @Test
    public void wallet() throws Exception {
        // A wallet is verified straight after the click, with no further dialog.
        click(open("session_full", "order_1001"), "City Wallet");
        assertVerified(1);
    }

    @Test
    public void payLaterNeedsAnEligiblePhone() throws Exception {
        // session_paylater's order is expected to carry a phone that fails the pay later check,
        // giving a toast instead of an outcome.
        click(open("session_paylater", "order_1004"), "Pay Later One");
        assertEquals("This phone number is not eligible for pay later.", ShadowToast.getTextOfLatestToast());
        assertOpenWithoutOutcome();
        // The same provider must pass for session_full, whose order is expected to hold an
        // eligible phone.
        click(open("session_full", "order_1001"), "Pay Later One");
        assertVerified(1);
    }

    @Test
    public void cardFlagsItsNumberAndHolder() throws Exception {
        View screen = open("session_full", "order_1001");
        // 4111111111111111 passes the Luhn check with a digit sum of 30, while ending in 2 instead
        // of 1 gives 31 and fails.
        find(screen, "Card number").setText("4111111111111112");
        click(screen, "Pay");
        assertEquals("Enter a valid card number", String.valueOf(find(screen, "Card number").getError()));
        find(screen, "Card number").setText("4111111111111111");
        click(screen, "Pay");
        // Only the first failing field is flagged per attempt: once the number is valid, the empty
        // holder name is reported.
        assertEquals("Enter the name on the card", String.valueOf(find(screen, "Name on card").getError()));
        assertOpenWithoutOutcome();
        find(screen, "Name on card").setText("A Buyer");
        click(screen, "Pay");
        assertVerified(1);
    }

    @Test
    public void emiPlanPaidByCard() throws Exception {
        // Picking an EMI bank opens a dialog with its own card fields and Pay button, so they are
        // looked up inside that dialog, not the main card form.
        click(open("session_full", "order_1001"), "HDFC Bank");
        View plans = dialog();
        find(plans, "Card number").setText("4111111111111111");
        find(plans, "Name on card").setText("A Buyer");
        click(plans, "Pay");
        assertVerified(1);
    }

    @Test
    public void quickCheckoutOffersTheLastVerifiedOption() throws Exception {
        // The verified Axis Bank payment is offered again as quick checkout when the same order is
        // reopened; outcomes are not cleared between the opens, so two verifications are expected.
        click(open("session_full", "order_1001"), "Axis Bank");
        open("session_full", "order_1001");
        click(dialog(), "Pay INR 2999.00 with Axis Bank");
        assertVerified(2);
    }

    @Test
    public void backAsksBeforeCancelling() throws Exception {
        open("session_full", "order_1001");
        // Back must ask first: "No" keeps checkout open with no outcome, "Yes" ends it with
        // action_cancelled.
        checkout.get().onBackPressed();
        click(dialog(), "No");
        assertOpenWithoutOutcome();
        checkout.get().onBackPressed();
        click(dialog(), "Yes");
        assertTrue(checkout.get().isFinishing());
        assertEquals(List.of("action_cancelled order_1001"), outcomes);
    }

    @Test
    public void oneModeIsOpenAtATime() throws Exception {
        View screen = open("session_full", "order_1001");
        // Opening a mode must hide the previously opened mode's content.
        click(screen, "UPI");
        assertTrue(find(screen, "Pay with UPI ID").isShown());
        click(screen, "Card");
        assertFalse(find(screen, "Pay with UPI ID").isShown());
        assertTrue(find(screen, "Name on card").isShown());
    }

    @Test
    public void onlyUncorrectableErrorsEndCheckoutWithOneOutcome() throws Exception {
        installUPIApps(1);
        click(open("session_full", "order_1001"), "UPI App 1");
        CashfreeNativeCheckoutActivity activity = checkout.get();
        // action_cancelled leaves checkout open for another try, while bank_down ends it with that
        // code and a later verify records nothing further.
        activity.cfNativeCoreCallbacks.onPaymentFailure(new CFErrorResponse("action_cancelled", "payment cancelled by user."), "order_1001");
        idle();
        assertOpenWithoutOutcome();
        activity.cfNativeCoreCallbacks.onPaymentFailure(new CFErrorResponse("bank_down", "bank is down."), "order_1001");
        idle();
        activity.cfNativeCoreCallbacks.onVerifyPayment("order_1001");
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("bank_down order_1001"), outcomes);

        outcomes.clear();
        click(open("session_full", "order_1001"), "UPI App 1");
        // payment_failed must close checkout without calling the merchant at all.
        checkout.get().cfNativeCoreCallbacks.onPaymentFailure(new CFErrorResponse("payment_failed", "payment method failed."), "order_1001");
        idle();
        assertTrue(checkout.get().isFinishing());
        assertEquals(List.of(), outcomes);
    }

    @Test
    public void smallOrderHasNoEmiAndFallsBackFromUPIToNetBanking() throws Exception {
        // session_small's order is expected to offer neither EMI nor UPI, with net banking still
        // available and verifying directly.
        View screen = open("session_small", "order_1002");
        assertNull(find(screen, "EMI"));
        assertNull(find(screen, "UPI"));
        click(screen, "Axis Bank");
        assertEquals(List.of("verify order_1002"), outcomes);
    }
}
