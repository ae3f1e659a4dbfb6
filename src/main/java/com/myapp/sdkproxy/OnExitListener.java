/*
 * The user's answer to an exit prompt, such as SdkManager.showExitDialog.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {
    void onExitConfirm();

    void onExitCancel();
}
