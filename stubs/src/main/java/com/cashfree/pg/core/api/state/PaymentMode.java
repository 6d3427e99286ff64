// Stand-in for the core SDK's payment modes.
package com.cashfree.pg.core.api.state;

public enum PaymentMode { CARD, EMI, UPI_INTENT, UPI_COLLECT, QR_CODE, NET_BANKING, WALLET, PAY_LATER }
