// Stand-in for the core SDK's QR callback: receives the upi://pay text to show as a QR code.
package com.cashfree.pg.core.api.callback;

public interface CFQRCallback {
    void onQRFetched(String qrCode);
}
