// Stand-in for the core SDK's error response: a code and a message.
package com.cashfree.pg.core.api.utils;

public class CFErrorResponse {
    private final String code;
    private final String message;

    public CFErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
