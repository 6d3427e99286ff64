/*
 * Confirmation dialog shown before leaving checkout: Yes runs the given exit action and No only
 * dismisses. Both button labels take the theme's navigation bar color.
 */
package com.cashfree.pg.ui.hidden.checkout.dialog;

import android.content.Context;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;

import com.cashfree.pg.core.api.CFTheme;

public class ExitDialog extends AlertDialog {
    public ExitDialog(Context context, CFTheme theme, Runnable onExit) {
        super(context);
        setMessage("Do you want to cancel this payment and leave checkout?");
        setButton(BUTTON_POSITIVE, "Yes", (dialog, which) -> onExit.run());
        setButton(BUTTON_NEGATIVE, "No", (dialog, which) -> dismiss());
        // Parsed once at construction, so a bad color string throws here and not on show; the
        // buttons exist only once the dialog shows, hence the show listener.
        int color = Color.parseColor(theme.getNavigationBarBackgroundColor());
        setOnShowListener(dialog -> {
            getButton(BUTTON_POSITIVE).setTextColor(color);
            getButton(BUTTON_NEGATIVE).setTextColor(color);
        });
    }
}
