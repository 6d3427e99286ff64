// Stand-in for the core SDK's order payment modes, as the order config names them.
package com.cashfree.pg.core.hidden.utils;

public enum CFPaymentModes { UPI, EMI, NB, WALLET, PAY_LATER, CARD }
