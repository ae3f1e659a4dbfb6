/*
 * The payment outcome: success, failure with a code and message, or a cancel.
 */
package com.myapp.sdkproxy;

public interface OnPayListener {
    void onPaySuccess();

    void onPayFailure(int code, String msg);

    void onPayCanceled();
}
