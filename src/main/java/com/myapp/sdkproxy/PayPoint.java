/*
 * Price point data with display helpers for the name and price. Every field except id is fixed at
 * construction.
 */
package com.myapp.sdkproxy;

import java.text.DecimalFormat;

/**
 * One pay point of the pay-point file. The price is in cents.
 */
public class PayPoint {
    /**
     * Not final, and stays 0 until setId is called.
     */
    private int id;
    private final String code;
    private final String name;
    private final int price;
    private final String desc;

    public PayPoint(String code, String name, int price, String desc) {
        this.code = code;
        this.name = name;
        this.price = price;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    public String getLocalizedName() {
        // Returns the plain name, with no lookup.
        return name;
    }

    public String getLocalizedPriceString() {
        // Divides the cents by 100 and always shows two decimals, so 600 gives "6.00元" and 5 gives
        // "0.05元".
        return new DecimalFormat("#0.00").format(price / 100.0F) + "元";
    }
}
