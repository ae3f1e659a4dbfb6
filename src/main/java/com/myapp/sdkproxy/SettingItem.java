/*
 * Subclass of PayPoint that passes its four values straight to the PayPoint constructor.
 */
package com.myapp.sdkproxy;

public class SettingItem extends PayPoint {
    public SettingItem(String code, String name, int price, String desc) {
        super(code, name, price, desc);
    }
}
