/*
 * Keeps one process-wide instance holding the current drop checkout payment and a flag for whether
 * quick checkout was shown, so screens that hold no reference to each other can share them.
 */
package com.cashfree.pg.ui.hidden.persistence;

import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFUIPersistence {
    private static final CFUIPersistence INSTANCE = new CFUIPersistence();
    private CFDropCheckoutPayment checkoutPayment;
    private boolean quickCheckoutShown;

    public static CFUIPersistence getInstance() {
        return INSTANCE;
    }

    public CFDropCheckoutPayment getCheckoutPayment() {
        return checkoutPayment;
    }

    /**
     * NativeCheckoutViewModel reads this value once, when it is constructed, so it must be set
     * before any such model is built.
     */
    public void setCheckoutPayment(CFDropCheckoutPayment checkoutPayment) {
        this.checkoutPayment = checkoutPayment;
    }

    public boolean getQuickCheckoutShown() {
        return quickCheckoutShown;
    }

    public void setQuickCheckoutShown(boolean quickCheckoutShown) {
        this.quickCheckoutShown = quickCheckoutShown;
    }
}
