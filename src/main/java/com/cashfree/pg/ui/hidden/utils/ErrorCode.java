/*
 * Lists checkout error codes and maps a code string back to its constant by exact, case-sensitive
 * name; any unmatched or null string, such as "bank_down", gives payment_failed.
 */
package com.cashfree.pg.ui.hidden.utils;

public enum ErrorCode {
    upi_id_invalid, card_holder_name_invalid, card_number_invalid, phone_ineligible, action_cancelled, payment_failed;

    public static ErrorCode getCode(String code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.name().equals(code)) {
                return errorCode;
            }
        }
        return payment_failed;
    }
}
