/*
 * Draws the given text as a QR code bitmap in a dialog, with a button that closes it and asks the
 * gateway whether the current order is paid, then reports verified or failed to the listener. The
 * order id comes from the checkout payment that CFDropCheckoutService stored, so that payment must
 * be set before this dialog is built.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cashfree.pg.core.api.CFCorePaymentGatewayService;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.dialog.PVBottomSheetDialog;
import com.cashfree.pg.ui.hidden.checkout.subview.payment.PaymentView;
import com.cashfree.pg.ui.hidden.persistence.CFUIPersistence;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class QRDialog extends AppCompatDialog {
    /**
     * Width and height of the QR code in pixels; the bitmap is square, SIZE by SIZE.
     */
    private static final int SIZE = 600;

    /**
     * Shows the QR code of the text and checks the order status with the gateway when asked.
     */
    public QRDialog(Context context, String qrCode, CFTheme theme, PVBottomSheetDialog.PaymentVerificationListener listener) {
        super(context);
        LinearLayoutCompat root = new LinearLayoutCompat(context);
        root.setOrientation(LinearLayoutCompat.VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(draw(qrCode));
        root.addView(image);
        String orderId = CFUIPersistence.getInstance().getCheckoutPayment().getSession().getOrderId();
        PaymentView.addButton(root, "Check payment status", v -> {
            dismiss();
            // Checked on the click's thread; any answer but paid, including a payment still
            // pending, is reported as a failure.
            if (CFCorePaymentGatewayService.getInstance().isOrderPaid(orderId)) {
                listener.onPVVerified(orderId);
            } else {
                listener.onPVFailed();
            }
        });
        setContentView(root);
    }

    private static Bitmap draw(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            int[] pixels = new int[SIZE * SIZE];
            // Row-major walk: pixel i sits at column i % SIZE and row i / SIZE, so i = 601 reads
            // matrix point (1, 1).
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = matrix.get(i % SIZE, i / SIZE) ? Color.BLACK : Color.WHITE;
            }
            // RGB_565 is enough because only black and white are drawn.
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            // An encoding failure becomes an unchecked exception that escapes the constructor.
            throw new IllegalArgumentException(e);
        }
    }
}
