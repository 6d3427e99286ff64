// Stand-in for the core SDK's payment choice: its mode, id (app, UPI id, bank, wallet or provider), name and phone.
package com.cashfree.pg.core.api.ui;

import com.cashfree.pg.core.api.state.PaymentMode;

public class PaymentInitiationData {
    private final PaymentMode paymentMode;
    private final String id;
    private final String name;
    private String phoneNo;

    public PaymentInitiationData(PaymentMode paymentMode, String id, String name) {
        this.paymentMode = paymentMode;
        this.id = id;
        this.name = name;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
