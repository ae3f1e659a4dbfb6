/*
 * The result of a sensitive check: success, or failure with a code and message.
 */
package com.myapp.sdkproxy;

public interface OnCheckSensitiveListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
