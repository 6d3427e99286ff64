/*
 * Hosts the native payment checkout screen. It loads the order and the allowed payment modes
 * through NativeCheckoutViewModel and builds a view for each mode it can offer. Each pay click
 * goes back to the view model to start a payment. Results arrive through the core callbacks, the
 * view model's events and the payment-verification dialog, and each one ends in sendVerify or
 * handleError. handleError keeps the screen open for correctable input errors and sends other
 * failures to sendError, which finishes the activity. The isResponseSent flag lets each activity
 * instance publish at most one verify or failure event to the merchant-facing event bus.
 */
package com.cashfree.pg.ui.hidden.checkout;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.base.CFPayment;
import com.cashfree.pg.core.api.exception.CFException;
import com.cashfree.pg.core.api.persistence.CFPersistence;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.CFUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.EmiDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentModes;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.utils.CFPaymentModes;
import com.cashfree.pg.network.NetworkConnectivityUtil;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;
import com.cashfree.pg.ui.hidden.activity.INativePaymentCheckoutEvents;
import com.cashfree.pg.ui.hidden.activity.base.BaseActivity;
import com.cashfree.pg.ui.hidden.channel.CFNativeCallbackEventBus;
import com.cashfree.pg.ui.hidden.channel.CFNativeCallbackEvents;
import com.cashfree.pg.ui.hidden.checkout.callbacks.CFNativeCoreCallbacks;
import com.cashfree.pg.ui.hidden.checkout.dialog.EmiInfoBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.ExitDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.NBAppsBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.QRDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.QuickCheckoutBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.dialog.UPIAppsBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.subview.ToolbarView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.CardView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.EMIView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.NetBankingView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.PayLaterView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.PaymentView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.UPIView;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.WalletView;
import com.cashfree.pg.ui.hidden.dao.QuickCheckoutDAO;
import com.cashfree.pg.ui.hidden.persistence.CFUIPersistence;
import com.cashfree.pg.ui.hidden.utils.ErrorCode;
import com.cashfree.pg.ui.hidden.viewModel.BaseViewModel;
import com.cashfree.pg.ui.hidden.viewModel.NativeCheckoutViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CashfreeNativeCheckoutActivity extends BaseActivity
        implements INativePaymentCheckoutEvents, UPIView.UPIViewEvents,
        NetBankingView.NBViewEvents, PVBottomSheetDialog.PaymentVerificationListener, WalletView.WalletViewEvents,
        PayLaterView.PayLaterViewEvents, CardView.CardViewEvents,
        QuickCheckoutDAO.QuickCheckoutListener, QuickCheckoutBottomSheetDialog.QuickCheckoutListener,
        EMIView.EMIViewEvents {

    /**
     * Created in onCreate and handed this activity. Every payment is started through it, and it
     * also supplies the theme and the order id.
     */
    private NativeCheckoutViewModel nativeCheckoutViewModel;
    /**
     * Each dialog field holds the latest instance so the matching hide method can dismiss it. The
     * show methods dismiss any previous instance before replacing it.
     */
    private UPIAppsBottomSheetDialog upiAppsDialog;
    private NBAppsBottomSheetDialog nbAppsDialog;
    private QuickCheckoutBottomSheetDialog quickCheckoutDialog;
    private QRDialog qrDialog;
    private AlertDialog exitDialog;
    private EmiInfoBottomSheetDialog emiInfoDialog;
    /**
     * Payment mode views are built lazily in addView and then reused, so each exists at most once.
     * A null field means that mode was never shown, and the close and error paths check for this.
     */
    private NetBankingView netBankingView;
    private UPIView upiView;
    private WalletView walletView;
    private PayLaterView payLaterView;
    private CardView cardView;
    private EMIView emiView;
    private ToolbarView toolbarView;
    /**
     * Full-screen overlay shown while data loads or a payment is in progress.
     */
    private CoordinatorLayout loader;
    private CFTheme cfTheme;
    /**
     * True only between onCreate and the first onStart, so that first start does not query the
     * order status.
     */
    private boolean isCreated;
    /**
     * Set once a verify or failure outcome has been handled. Later outcomes publish nothing, so
     * the merchant sees a single result.
     */
    private boolean isResponseSent = false;
    private LinearLayoutCompat llContentScrolling;
    /**
     * Defaults to true and is replaced by the cf_quick_checkout_enabled resource in onCreate. It
     * stays true if that lookup throws.
     */
    private boolean quickCheckoutEnabled = true;
    /**
     * The attempt in progress. It is read from persistence in onCreate and replaced in
     * onInitiatePayment. The error and verify paths read its mode and name for analytics, so they
     * assume it is non-null.
     */
    private PaymentInitiationData paymentInitiationData;

    /**
     * Orders below this amount get no EMI view: an amount of 2499.0 qualifies, 2498.99 does not.
     */
    private static final double EMI_ELIGIBLE_MIN_LIMIT = 2499.0;

    private static final String TAG = "CashfreeNativeCheckoutActivity";

    /**
     * Receives core results. Verification goes straight to sendVerify, while failures and fetched
     * QR codes are moved onto the UI thread, where the loader is hidden before the error is
     * handled or the QR dialog is shown.
     */
    public final CFNativeCoreCallbacks cfNativeCoreCallbacks = new CFNativeCoreCallbacks() {
        @Override
        public void onVerifyPayment(String orderId) {
            sendVerify(orderId);
        }

        @Override
        public void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId) {
            ThreadUtil.runOnUIThread(() -> {
                hideLoader();
                handleError(cfErrorResponse);
            });
        }

        @Override
        public void onQRFetched(String qrCode) {
            ThreadUtil.runOnUIThread(() -> {
                hideLoader();
                showQRCodeDialog(qrCode);
            });
        }
    };

    /**
     * Maps the error code to a reaction. For upi_id_invalid, card_holder_name_invalid,
     * card_number_invalid and phone_ineligible, it flags the field on the matching view if that
     * view exists, then logs a processing error and a cancelled end. The screen stays open so the
     * user can correct the input. action_cancelled only logs the cancel. Any other code logs a
     * failed attempt and calls sendError, which finishes the activity. The card, phone, cancel and
     * default cases clear the stored transaction id.
     */
    private void handleError(CFErrorResponse cfErrorResponse) {
        ErrorCode errorCode = ErrorCode.getCode(cfErrorResponse.getCode());
        switch (errorCode) {

            case upi_id_invalid:
                if (upiView != null) {
                    upiView.setUpiIdInvalid();
                }

                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_processing_error, new HashMap<String, String>() {
                    {
                        put("payment_mode", "UPI");
                        // Here channel carries the initiation data's id, while the ended event
                        // below uses the fixed value UPI.
                        put("channel", paymentInitiationData.getId());
                        put("payment_method", "COLLECT");
                        put("error_code", cfErrorResponse.getCode());
                        put("error_message", cfErrorResponse.getMessage());
                    }
                });

                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        put("payment_mode", "UPI");
                        put("channel", "UPI");
                        put("payment_attempt_status", "cancelled");
                    }
                });
                break;

            case card_holder_name_invalid:
                if (cardView != null) {
                    cardView.setCardHolderInvalid();
                }

                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_processing_error, new HashMap<String, String>() {
                    {
                        put("payment_mode", PaymentMode.CARD.name());
                        put("error_code", cfErrorResponse.getCode());
                        put("error_message", cfErrorResponse.getMessage());
                    }
                });

                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        // payment_method is added only when the initiation data has a non-empty
                        // name. The same check recurs in the cases below.
                        if (paymentInitiationData.getName() != null && !paymentInitiationData.getName().isEmpty()) {
                            put("payment_method", paymentInitiationData.getName());
                        }
                        put("payment_attempt_status", "cancelled");
                    }
                });
                CFPersistence.getInstance().clearTxnID();
                break;

            case card_number_invalid:
                if (cardView != null) {
                    cardView.setCardNumberError();
                }

                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_processing_error, new HashMap<String, String>() {
                    {
                        put("payment_mode", PaymentMode.CARD.name());
                        put("error_code", cfErrorResponse.getCode());
                        put("error_message", cfErrorResponse.getMessage());
                    }
                });
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        if (paymentInitiationData.getName() != null && !paymentInitiationData.getName().isEmpty()) {
                            put("payment_method", paymentInitiationData.getName());
                        }
                        put("payment_attempt_status", "cancelled");
                    }
                });
                CFPersistence.getInstance().clearTxnID();
                break;

            case phone_ineligible:
                if (payLaterView != null) {
                    payLaterView.showPhoneIneligible();
                }
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_processing_error, new HashMap<String, String>() {
                    {
                        put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        put("error_code", cfErrorResponse.getCode());
                        put("error_message", cfErrorResponse.getMessage());
                    }
                });
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        if (paymentInitiationData.getName() != null && !paymentInitiationData.getName().isEmpty()) {
                            put("payment_method", paymentInitiationData.getName());
                        }
                        put("payment_attempt_status", "cancelled");
                    }
                });
                CFPersistence.getInstance().clearTxnID();
                break;

            case action_cancelled:
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        // The three UPI flavours are reported as payment_mode UPI with the flavour
                        // in channel, so UPI_COLLECT becomes UPI with channel COLLECT. Any other
                        // mode is reported by its enum name.
                        PaymentMode paymentMode = paymentInitiationData.getPaymentMode();
                        if (paymentMode.equals(PaymentMode.QR_CODE)) {
                            put("payment_mode", "UPI");
                            put("channel", "QR");
                        } else if (paymentMode.equals(PaymentMode.UPI_COLLECT)) {
                            put("payment_mode", "UPI");
                            put("channel", "COLLECT");
                        } else if (paymentMode.equals(PaymentMode.UPI_INTENT)) {
                            put("payment_mode", "UPI");
                            put("channel", "INTENT");
                        } else {
                            put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        }

                        if (paymentInitiationData.getName() != null && !paymentInitiationData.getName().isEmpty()) {
                            put("payment_method", paymentInitiationData.getName());
                        }
                        put("payment_attempt_status", "cancelled");
                    }
                });
                // Nothing finishes the activity here, so the user stays on the checkout screen
                // after cancelling a mode.
                CFPersistence.getInstance().clearTxnID();
                break;

            default:
                AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {
                    {
                        PaymentMode paymentMode = paymentInitiationData.getPaymentMode();
                        if (paymentMode.equals(PaymentMode.QR_CODE)) {
                            put("payment_mode", "UPI");
                            put("channel", "QR");
                        } else if (paymentMode.equals(PaymentMode.UPI_COLLECT)) {
                            put("payment_mode", "UPI");
                            put("channel", "COLLECT");
                        } else if (paymentMode.equals(PaymentMode.UPI_INTENT)) {
                            put("payment_mode", "UPI");
                            put("channel", "INTENT");
                        } else {
                            put("payment_mode", paymentInitiationData.getPaymentMode().name());
                        }

                        if (paymentInitiationData.getName() != null && !paymentInitiationData.getName().isEmpty()) {
                            put("payment_method", paymentInitiationData.getName());
                        }
                        // Unlike the cases above, this one reports the attempt as failed and ends
                        // checkout through sendError.
                        put("payment_attempt_status", "failed");
                    }
                });
                CFPersistence.getInstance().clearTxnID();
                sendError(cfErrorResponse);
        }
    }

    /**
     * Gives BaseActivity the view model. It is null until onCreate assigns it.
     */
    @Override
    protected BaseViewModel getViewModel() {
        return nativeCheckoutViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The core callbacks are registered and the view model is built before
        // init. setTheme needs cfTheme from the view model. The loader is shown just before init
        // so it covers the wait for payment data.
        super.onCreate(savedInstanceState);
        AnalyticsUtil.addEvent(UserEvents.cfevent_checkout_open, new HashMap<String, String>() {{
            put("platform", "android");
        }});
        paymentInitiationData = CFPersistence.getInstance().getPaymentInitiationData();

        // Routes the core service's checkout result and QR callbacks to cfNativeCoreCallbacks.
        CFCorePaymentGatewayService.getInstance().setCheckoutCallback(cfNativeCoreCallbacks.getCfCheckoutResponseCallback());
        CFCorePaymentGatewayService.getInstance().setQRCallback(cfNativeCoreCallbacks);

        try {
            quickCheckoutEnabled = getResources().getBoolean(R.bool.cf_quick_checkout_enabled);
        } catch (Exception e) {
            CFLoggerService.getInstance().e(TAG, e.getMessage());
        }
        this.isCreated = true;
        this.isResponseSent = false;
        setContentView(R.layout.activity_cashfree_native_checkout);
        // The lambda re-reads network connectivity each time the view model invokes it.
        nativeCheckoutViewModel = new NativeCheckoutViewModel(this, () -> NetworkConnectivityUtil.isNetworkConnected(getApplicationContext()));
        cfTheme = nativeCheckoutViewModel.getTheme();
        loader = findViewById(R.id.cf_loader);
        setTheme();
        llContentScrolling = findViewById(R.id.llc_content);
        CoordinatorLayout clContainer = findViewById(R.id.cf_cl_root);

        toolbarView = new ToolbarView(clContainer, cfTheme);
        toolbarView.open();
        // Making the material toolbar the action bar lets its up arrow deliver android.R.id.home
        // to onOptionsItemSelected.
        setSupportActionBar(toolbarView.getMaterialToolbar());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        showLoader();
        nativeCheckoutViewModel.init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same exit confirmation as the system back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Uses the theme's navigation bar colour for both the loader's spinner and the status bar.
     * Color.parseColor throws IllegalArgumentException if the theme string is not a valid colour.
     */
    private void setTheme() {
        int navigationBarColor = Color.parseColor(cfTheme.getNavigationBarBackgroundColor());
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        Drawable progressDrawable = progressBar.getIndeterminateDrawable();
        progressDrawable.setColorFilter(navigationBarColor, PorterDuff.Mode.MULTIPLY);

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(navigationBarColor);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPause() {
        super.onPause();
        // The loader is dropped whenever the activity leaves the foreground, such as when another
        // app opens for payment. onStart then re-checks the order status on return.
        hideLoader();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // These four dialogs are dismissed on every stop, while the QR and quick checkout dialogs
        // stay until onDestroy.
        hideUPIDialog();
        hideNBDialog();
        hideExitDialog();
        hideEmiDialog();
    }

    @Override
    protected void onDestroy() {
        hideQRDialog();
        hideQuickCheckout();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The first start after onCreate is skipped because init is already loading data. Each
        // later start, such as returning from a payment app, asks the view model for the order
        // status.
        if (isCreated) {
            isCreated = false;
        } else {
            nativeCheckoutViewModel.getOrderStatus();
        }
        super.onStart();
    }

    @Override
    public void onFetchPaymentData(MerchantInfo merchantInfo, OrderDetails orderDetails, List<CFPaymentModes> paymentModes, PaymentModes paymentOptions, EmiDetails emiDetails) {
        // An empty mode list ends checkout with an error. When UPI is offered, the installed UPI
        // apps are looked up asynchronously first and passed on. Otherwise loadViews gets null and
        // quick checkout gets an empty list. Quick checkout data is requested only while the
        // feature is enabled and CFUIPersistence says it has not been shown yet.
        if (paymentModes.size() == 0) {
            sendError(CFUtil.getResponseFromError(CFUtil.getFailedResponse("no payment_modes are available as per configuration.")));
            return;
        }

        if (paymentModes.contains(CFPaymentModes.UPI)) {
            CFUPIUtil.getInstalledUPIApps(CashfreeNativeCheckoutActivity.this, installedUPIApps -> {
                if (quickCheckoutEnabled && !CFUIPersistence.getInstance().getQuickCheckoutShown()) {
                    nativeCheckoutViewModel.getQuickCheckoutData(paymentModes, paymentOptions, orderDetails, installedUPIApps, this);
                }
                loadViews(merchantInfo, orderDetails, paymentModes, paymentOptions, installedUPIApps, emiDetails);
            });
        } else {
            if (quickCheckoutEnabled && !CFUIPersistence.getInstance().getQuickCheckoutShown()) {
                nativeCheckoutViewModel.getQuickCheckoutData(paymentModes, paymentOptions, orderDetails, Collections.emptyList(), this);
            }
            loadViews(merchantInfo, orderDetails, paymentModes, paymentOptions, null, emiDetails);
        }
    }

    @SuppressWarnings("deprecation")
    private void loadViews(MerchantInfo merchantInfo, OrderDetails orderDetails, List<CFPaymentModes> paymentModes, PaymentModes paymentOptions, ArrayList<CFUPIApp> installedUPIApps, EmiDetails emiDetails) {
        runOnUiThread(() -> {
            toolbarView.setMerchantInfo(merchantInfo, orderDetails, () -> {
                hideLoader();
            });
            if (paymentModes.size() == 1) {
                PaymentView paymentView = addView(orderDetails, paymentModes.get(0), paymentOptions,
                        installedUPIApps, emiDetails);
                if (paymentView != null) {
                    paymentView.open();
                }
            } else {
                for (CFPaymentModes paymentMode : paymentModes) {
                    addView(orderDetails, paymentMode, paymentOptions, installedUPIApps, emiDetails);
                }
            }
        });
    }

    private void showQuickCheckoutDialog(QuickCheckout quickCheckout, OrderDetails orderDetails) {
        // Replaces any quick checkout dialog already showing. The finishing or destroyed check
        // skips showing a window on an activity that is going away.
        hideQuickCheckout();
        quickCheckoutDialog = new QuickCheckoutBottomSheetDialog(this,
                quickCheckout, orderDetails, cfTheme, this);
        if (!this.isFinishing() && !this.isDestroyed()) {
            quickCheckoutDialog.show();
        }
    }

    @Override
    public void onInitiatePayment(CFPayment payment, PaymentInitiationData paymentInitiationData) {
        try {
            CFDropCheckoutPayment dropCheckoutPayment = CFUIPersistence.getInstance().getCheckoutPayment();
            if (dropCheckoutPayment != null && dropCheckoutPayment.getSource() != null) {
                // The source is split on hyphens and needs at least eight parts. Part 0 is the
                // framework, with version in part 3. Part 1 is the flavour, with version in part
                // 2. Part 7 is the browser version. Parts 4 to 6 are not read here.
                String[] splitData = dropCheckoutPayment.getSource().split("-");
                payment.setCfSDKFlavour(CFPayment.CFSDKFlavour.fromString(splitData[1]).withVersion(splitData[2]));
                payment.setCfsdkFramework(CFPayment.CFSDKFramework.fromString(splitData[0]).withVersion(splitData[3]));
                payment.withBrowserVersion(splitData[7]);
            }
            CFPersistence.getInstance().setPaymentInitiationData(paymentInitiationData);
            this.paymentInitiationData = paymentInitiationData;
            showLoader();
            payment.setTheme(cfTheme);
            CFCorePaymentGatewayService.getInstance().doPayment(this, payment);
        } catch (CFException e) {
            e.printStackTrace();
            hideLoader();
            sendError(CFUtil.getResponseFromError(CFUtil.getFailedResponse(e.getMessage())));
        }
    }

    /**
     * Both loader methods post to the UI thread, so they may be called from any thread.
     */
    public void showLoader() {
        runOnUiThread(() -> {
            loader.setVisibility(View.VISIBLE);
        });
    }

    public void hideLoader() {
        runOnUiThread(() -> {
            loader.setVisibility(View.GONE);
        });
    }

    /**
     * Returns the view for the mode, building it only on first use, or null when the mode cannot
     * be shown. EMI needs no existing EMI view, an order amount at or above
     * EMI_ELIGIBLE_MIN_LIMIT, and non-empty EMI options in both sources. Modes without a case also
     * return null.
     */
    private PaymentView addView(OrderDetails orderDetails, CFPaymentModes mode, PaymentModes paymentOptions,
                                ArrayList<CFUPIApp> installedUPIApps, EmiDetails emiDetails) {

        PaymentView paymentView = null;
        switch (mode) {
            case UPI:
                // UPI is offered when collect is enabled, when any UPI app is installed, or when
                // the device is a tablet. Otherwise the UPI slot falls back to net banking.
                if (paymentOptions.getUpiOption().isCollectEnabled() ||
                        (installedUPIApps != null && installedUPIApps.size() > 0) ||
                        getResources().getBoolean(R.bool.isDeviceTablet)) {
                    if (upiView == null) {
                        upiView = new UPIView(llContentScrolling, orderDetails, paymentOptions.getUpiOption().isCollectEnabled(), cfTheme, installedUPIApps, this);
                    }
                    paymentView = upiView;
                } else {
                    // UPI cannot be offered here, so net banking is used instead
                    if (netBankingView == null) {
                        // If NB is also in the mode list, its case finds this instance and reuses
                        // it rather than building a second net banking view.
                        netBankingView = new NetBankingView(llContentScrolling, paymentOptions.getNetBanking(), orderDetails, cfTheme, this);
                    }
                    paymentView = netBankingView;
                }
                break;
            case EMI:
                // A repeated EMI entry returns null because emiView is already set.
                if (emiView == null && orderDetails.getOrderAmount() >= EMI_ELIGIBLE_MIN_LIMIT) {
                    if (!paymentOptions.getEMI().isEmpty() && emiDetails != null && !emiDetails.getEmiOptions().isEmpty()) {
                        emiView = new EMIView(llContentScrolling, paymentOptions.getEMI(), orderDetails, emiDetails, cfTheme, this);
                        paymentView = emiView;
                    }
                }
                break;
            case NB:
                if (netBankingView == null) {
                    netBankingView = new NetBankingView(llContentScrolling, paymentOptions.getNetBanking(), orderDetails, cfTheme, this);
                }
                paymentView = netBankingView;
                break;
            case WALLET:
                if (walletView == null) {
                    walletView = new WalletView(llContentScrolling, paymentOptions.getWallet(), orderDetails, cfTheme, this);
                }
                paymentView = walletView;
                break;
            case PAY_LATER:
                if (payLaterView == null) {
                    payLaterView = new PayLaterView(llContentScrolling, paymentOptions.getPayLater(), orderDetails, cfTheme, this);
                }
                paymentView = payLaterView;
                break;
            case CARD:
                if (cardView == null) {
                    cardView = new CardView(llContentScrolling, orderDetails, cfTheme, this);
                }
                paymentView = cardView;
                break;
        }
        return paymentView;
    }

    private void hideUPIDialog() {
        // Each hide method tolerates a dialog that was never created or is already dismissed.
        if (upiAppsDialog != null && upiAppsDialog.isShowing()) {
            upiAppsDialog.dismiss();
        }
    }

    private void showUPIDialog(ArrayList<CFUPIApp> installedUPIApps, OrderDetails orderDetails) {
        hideUPIDialog();
        upiAppsDialog = new UPIAppsBottomSheetDialog(this, installedUPIApps, orderDetails, cfTheme, this::onUPIPayClick);
        if (!this.isFinishing() && !this.isDestroyed()) {
            upiAppsDialog.show();
        }
    }

    private void hideNBDialog() {
        if (nbAppsDialog != null && nbAppsDialog.isShowing()) {
            nbAppsDialog.dismiss();
        }
    }

    private void hideEmiDialog() {
        // The EMI dialog is a fragment, so it is checked with isVisible and dismissed allowing
        // state loss, because onStop may call this after the state has been saved.
        if (emiInfoDialog != null && emiInfoDialog.isVisible()) {
            emiInfoDialog.dismissAllowingStateLoss();
        }
    }

    private void hideExitDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    private void hideQRDialog() {
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
    }

    private void hideQuickCheckout() {
        if (quickCheckoutDialog != null && quickCheckoutDialog.isShowing()) {
            quickCheckoutDialog.dismiss();
        }
    }

    /**
     * Logs the ended and close events, clears the stored transaction id, and, when quick checkout
     * is enabled, passes this attempt to the view model for later quick checkout. The activity
     * finishes on every call. onVerify is published only for the first outcome and only for a
     * non-null order id.
     */
    private void sendVerify(String orderID) {
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_ended, new HashMap<String, String>() {{
            put("order_id", orderID);
            put("payment_method", paymentInitiationData.getPaymentMode().name());
            put("payment_attempt_status", "ended");
        }});

        AnalyticsUtil.addEvent(UserEvents.cfevent_checkout_close, new HashMap<String, String>() {{
            put("order_id", orderID);
            put("payment_method", paymentInitiationData.getPaymentMode().name());
            put("channel", "verify_callback");
        }});
        CFPersistence.getInstance().clearTxnID();
        if (quickCheckoutEnabled) {
            CFSession.Environment environment = CFPersistence.getInstance().getEnvironment();
            nativeCheckoutViewModel.sendPaymentDataForQuickCheckout(paymentInitiationData, environment);
        }
        this.finish();
        if (!isResponseSent) {
            isResponseSent = true;
            if (orderID != null) {
                ThreadUtil.runOnUIThread(() -> {
                    CFNativeCallbackEventBus.getInstance().publishEvent(new CFNativeCallbackEventBus.CFPaymentCallbackEvent(CFNativeCallbackEvents.onVerify, orderID, null));
                });
            }
        }
    }

    private void sendError(CFErrorResponse cfErrorResponse) {
        // Always finishes. On the first outcome only, it publishes onFailure with the view model's
        // order id, unless the message is exactly "payment method failed." or the id is null. The
        // flag is set either way, so a later verify publishes nothing.
        this.finish();
        if (!isResponseSent) {
            isResponseSent = true;
            if (!cfErrorResponse.getMessage().equals("payment method failed.")) {
                String orderID = nativeCheckoutViewModel.getOrderId();
                if (orderID != null) {
                    ThreadUtil.runOnUIThread(() -> {
                        CFNativeCallbackEventBus.getInstance().publishEvent(new CFNativeCallbackEventBus.CFPaymentCallbackEvent(CFNativeCallbackEvents.onFailure, orderID, cfErrorResponse));
                    });
                }
            }
        }
    }

    /**
     * As with the other show methods, any previous dialog is dismissed before the new one is
     * built, and showing is skipped once the activity is finishing or destroyed.
     */
    private void showEmiOptions(List<PaymentOption> emiPaymentOptions, OrderDetails orderDetails, EmiDetails emiDetails) {
        hideEmiDialog();
        emiInfoDialog = new EmiInfoBottomSheetDialog(this, emiPaymentOptions, emiDetails, orderDetails, cfTheme, this);
        if (!this.isFinishing() && !this.isDestroyed()) {
            emiInfoDialog.show(getSupportFragmentManager(), "EmiInfoBottomSheetDialog");
        }
    }

    private void showNBDialog(List<PaymentOption> netBankingPaymentOptions, OrderDetails orderDetails) {
        hideNBDialog();
        nbAppsDialog = new NBAppsBottomSheetDialog(this, netBankingPaymentOptions, orderDetails, cfTheme, this);
        if (!this.isFinishing() && !this.isDestroyed()) {
            nbAppsDialog.show();
        }
    }

    /**
     * Reached on the UI thread from onQRFetched, after the loader has been hidden.
     */
    private void showQRCodeDialog(String qrCode) {
        hideQRDialog();
        qrDialog = new QRDialog(this, qrCode, cfTheme, this);
        if (!this.isFinishing() && !this.isDestroyed()) {
            qrDialog.show();
        }
    }

    @Override
    public void onPaymentFailure(CFErrorResponse cfErrorResponse) {
        sendError(cfErrorResponse);
    }

    @Override
    public void onOrderStatusPaid() {
        // Both a paid and a failed order status go through sendVerify, so in both cases the
        // merchant receives onVerify with the order id. The flag is re-checked on the UI thread so
        // no work is done after an outcome has been handled.
        ThreadUtil.runOnUIThread(() -> {
            if (!isResponseSent) {
                sendVerify(nativeCheckoutViewModel.getOrderId());
            }
        });
    }

    @Override
    public void onOrderStatusFailed() {
        ThreadUtil.runOnUIThread(() -> {
            if (!isResponseSent) {
                sendVerify(nativeCheckoutViewModel.getOrderId());
            }
        });
    }

    @Override
    public void onOpen(PaymentMode paymentMode) {
        onOpenMode(paymentMode);
    }

    /**
     * Reopens the toolbar only when none of the UPI, net banking, wallet, pay later or card views
     * is still open.
     */
    @Override
    public void onClose(PaymentMode paymentMode) {
        boolean isOpen = isPaymentModeOpen(upiView) ||
                isPaymentModeOpen(netBankingView) || isPaymentModeOpen(walletView) ||
                isPaymentModeOpen(payLaterView) || isPaymentModeOpen(cardView);
        if (!isOpen) {
            toolbarView.open();
        }
    }

    private boolean isPaymentModeOpen(PaymentView paymentView) {
        return paymentView != null && paymentView.isOpen();
    }

    /**
     * Keeps one mode open at a time: every other built view is closed and the toolbar collapses.
     * UPI_INTENT and UPI_COLLECT both count as the UPI view, so opening either keeps it open.
     * Opening CARD closes UPI, net banking, wallet and pay later.
     */
    private void onOpenMode(PaymentMode paymentMode) {
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_mode_focus, new HashMap<String, String>() {{
            put("payment_mode", paymentMode.name());
        }});

        if (upiView != null && paymentMode != PaymentMode.UPI_INTENT && paymentMode != PaymentMode.UPI_COLLECT) {
            upiView.close();
        }

        if (netBankingView != null && paymentMode != PaymentMode.NET_BANKING) {
            netBankingView.close();
        }

        if (walletView != null && paymentMode != PaymentMode.WALLET) {
            walletView.close();
        }

        if (payLaterView != null && paymentMode != PaymentMode.PAY_LATER) {
            payLaterView.close();
        }

        if (cardView != null && paymentMode != PaymentMode.CARD) {
            cardView.close();
        }

        toolbarView.close();
    }

    @Override
    public void onUPIPayClick(PaymentInitiationData paymentInitiationData) {
        // Each pay click only forwards the initiation data to the view model's create method for
        // that mode.
        nativeCheckoutViewModel.createUPIPayment(paymentInitiationData);
    }

    @Override
    public void onShowMoreUPIClick(ArrayList<CFUPIApp> installedUPIApps, OrderDetails orderDetails) {
        showUPIDialog(installedUPIApps, orderDetails);
    }

    @Override
    public void onShowMoreNBClick(List<PaymentOption> netBankingPaymentOptions, OrderDetails orderDetails) {
        showNBDialog(netBankingPaymentOptions, orderDetails);
    }

    @Override
    public void onNBPayClick(PaymentInitiationData paymentInitiationData) {
        nativeCheckoutViewModel.createNBPayment(paymentInitiationData);
    }

    @Override
    public void onPVCancelled() {

    }

    @Override
    public void onPVVerified(String orderId) {
        sendVerify(orderId);
    }

    /**
     * A failed verification falls back to asking the view model for the order status.
     */
    @Override
    public void onPVFailed() {
        nativeCheckoutViewModel.getOrderStatus();
    }

    @Override
    public void onWalletPayClick(PaymentInitiationData paymentInitiationData) {
        nativeCheckoutViewModel.createWalletPayment(paymentInitiationData);
    }

    @Override
    public void onPayLaterPayClick(PaymentInitiationData paymentInitiationData) {
        nativeCheckoutViewModel.createPayLaterPayment(paymentInitiationData);
    }

    @Override
    public void onCardPayClick(String cardNumber, String cardHolderName, String expiryMonth, String expiryYear, String cvv) {
        nativeCheckoutViewModel.createCardPayment(cardNumber, cardHolderName, expiryMonth, expiryYear, cvv);
    }

    @Override
    public void onEmiOptionClicked(List<PaymentOption> emiPaymentOptions, OrderDetails orderDetails, EmiDetails emiDetails) {
        showEmiOptions(emiPaymentOptions, orderDetails, emiDetails);
    }

    @Override
    public void onEmiPayClick(EMIView.EMIPaymentObject emiPaymentObject) {
        // The EMI dialog is closed before the card EMI payment starts.
        hideEmiDialog();
        nativeCheckoutViewModel.createCardEMIPayment(emiPaymentObject);
    }

    @Override
    public void onBackPressed() {
        exitDialog = new ExitDialog(this, cfTheme, () -> {
            AnalyticsUtil.addEvent(UserEvents.cfevent_checkout_close, new HashMap<String, String>() {{
                put("channel", "back_clicked");
                put("platform", "android");
            }});
            sendError(CFUtil.getResponseFromError(CFUtil.getCancelledResponse()));
        });
        if (!this.isFinishing() && !this.isDestroyed()) {
            exitDialog.show();
        }
    }

    @Override
    public void onDataFetched(QuickCheckout quickCheckout, OrderDetails orderDetails, List<CFUPIApp> quickCheckoutInstalledUPIApps) {
        // Shows quick checkout only when the data is non-null and holds at least one quick payment
        // mode. It posts to the UI thread because the fetch may complete on another thread.
        runOnUiThread(() -> {
            if (quickCheckout != null && quickCheckout.getQuickPaymentModes().size() > 0) {
                showQuickCheckoutDialog(quickCheckout, orderDetails);
            }
        });
    }

    @Override
    public void onSelect(PaymentInitiationData paymentInitiationData) {
        // Choosing a quick checkout option starts the payment through the view model, as the
        // regular pay clicks do.
        nativeCheckoutViewModel.createQuickCheckoutPayment(paymentInitiationData);
    }
}
