/*
 * The outcome of initialisation: success, or failure with a code and message.
 */
package com.myapp.sdkproxy;

public interface OnInitListener {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
