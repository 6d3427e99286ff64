// Stand-in for the core SDK's response helpers: failure responses as JSON, read back as CFErrorResponse.
package com.cashfree.pg.core.api.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CFUtil {
    public static JSONObject getFailedResponse(String message) {
        return response("payment_failed", message);
    }

    public static JSONObject getCancelledResponse() {
        return response("action_cancelled", "payment cancelled by user.");
    }

    public static CFErrorResponse getResponseFromError(JSONObject response) {
        return new CFErrorResponse(response.optString("code"), response.optString("message"));
    }

    private static JSONObject response(String code, String message) {
        try {
            return new JSONObject().put("status", "FAILED").put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
