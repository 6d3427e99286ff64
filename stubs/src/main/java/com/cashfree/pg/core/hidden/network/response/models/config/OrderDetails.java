// Stand-in for the core SDK's order config, read from the order's JSON.
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

public class OrderDetails {
    private final String orderId;
    private final double orderAmount;
    private final String orderCurrency;
    private final String customerPhone;

    public OrderDetails(JSONObject order) {
        orderId = order.optString("order_id");
        orderAmount = order.optDouble("order_amount");
        orderCurrency = order.optString("order_currency");
        customerPhone = order.optString("customer_phone");
    }

    public String getOrderId() {
        return orderId;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }
}
