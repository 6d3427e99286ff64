// Stand-in for the core SDK's analytics: records each event through the logger.
package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.base.logger.CFLoggerService;
import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.Map;

public class AnalyticsUtil {
    public static void addEvent(UserEvents event, Map<String, String> params) {
        CFLoggerService.getInstance().d("AnalyticsUtil", event.name() + " " + params);
    }
}
