/*
 * Adds a themed toolbar as the first child of the checkout's coordinator layout. It shows the
 * merchant name as the title and the order amount as a subtitle, which open and close show and
 * hide.
 */
package com.cashfree.pg.ui.hidden.checkout.subview;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.MerchantInfo;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;

import java.util.Locale;

public class ToolbarView {
    private final Toolbar toolbar;
    /**
     * Null until setMerchantInfo runs, so calling open before then shows no subtitle.
     */
    private String orderSummary;

    public ToolbarView(CoordinatorLayout parent, CFTheme theme) {
        // The dark action bar overlay gives the toolbar's title and icons light colors against the
        // themed background.
        toolbar = new Toolbar(new ContextThemeWrapper(parent.getContext(), androidx.appcompat.R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        toolbar.setBackgroundColor(Color.parseColor(theme.getNavigationBarBackgroundColor()));
        // Index 0 puts the toolbar before any existing children of the layout.
        parent.addView(toolbar, 0, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * onDone runs synchronously, after the title and subtitle are set.
     */
    public void setMerchantInfo(MerchantInfo merchantInfo, OrderDetails orderDetails, Runnable onDone) {
        toolbar.setTitle(merchantInfo.getMerchantName());
        // For INR and 250, this gives "INR 250.00".
        orderSummary = String.format(Locale.US, "%s %.2f", orderDetails.getOrderCurrency(), orderDetails.getOrderAmount());
        open();
        onDone.run();
    }

    public void open() {
        toolbar.setSubtitle(orderSummary);
    }

    public void close() {
        toolbar.setSubtitle(null);
    }

    public Toolbar getMaterialToolbar() {
        return toolbar;
    }
}
