/*
 * Receives the text the user entered.
 */
package com.myapp.sdkproxy;

public interface OnInputListener {
    void onInput(String text);
}
