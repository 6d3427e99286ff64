/*
 * Holds the session, theme and source string of one drop checkout, fixed at construction.
 * CFDropCheckoutService stores this object for the checkout screen, and QRDialog later reads the
 * order id of its session from there.
 */
package com.cashfree.pg.ui.api;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.CFTheme;

public class CFDropCheckoutPayment {
    private final CFSession session;
    private final CFTheme theme;
    private final String source;

    /**
     * source is null, or the caller's framework-flavour-flavourVersion-frameworkVersion-x-x-x-browserVersion.
     */
    public CFDropCheckoutPayment(CFSession session, CFTheme theme, String source) {
        this.session = session;
        this.theme = theme;
        this.source = source;
    }

    public CFSession getSession() {
        return session;
    }

    public CFTheme getTheme() {
        return theme;
    }

    public String getSource() {
        return source;
    }
}
