// Stand-in for the core SDK's in-memory store: the session, the payment attempt and its transaction id.
package com.cashfree.pg.core.api.persistence;

import com.cashfree.pg.core.api.CFSession;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;

public class CFPersistence {
    private static final CFPersistence INSTANCE = new CFPersistence();
    private CFSession session;
    private PaymentInitiationData paymentInitiationData;
    private String txnID;

    public static CFPersistence getInstance() {
        return INSTANCE;
    }

    public void setSession(CFSession session) {
        this.session = session;
    }

    public CFSession.Environment getEnvironment() {
        return session == null ? null : session.getEnvironment();
    }

    public PaymentInitiationData getPaymentInitiationData() {
        return paymentInitiationData;
    }

    public void setPaymentInitiationData(PaymentInitiationData paymentInitiationData) {
        this.paymentInitiationData = paymentInitiationData;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public void clearTxnID() {
        txnID = null;
    }
}
