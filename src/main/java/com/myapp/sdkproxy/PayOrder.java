/*
 * Order data that cannot change after construction, handed to ISdkClient.pay and check_pay.
 */
package com.myapp.sdkproxy;

import java.util.UUID;

/**
 * An order handed to the client's pay. The amount is in cents. An empty id is replaced by a new
 * 32-hex id, so each order has its own.
 */
public class PayOrder {
    private final String id;
    private final String code;
    private final String name;
    /**
     * For example, 600 means 6.00 in the currency's main unit.
     */
    private final int amount;
    private final String desc;

    public PayOrder(String code, String name, int amount, String desc, String id) {
        this.code = code;
        this.name = name;
        this.amount = amount;
        this.desc = desc;
        // Only null or "" is replaced. A random UUID drops its four hyphens to leave 32 hex
        // characters, and a given id such as " " is kept as it is.
        this.id = id == null || id.length() == 0 ? UUID.randomUUID().toString().replace("-", "") : id;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }
}
