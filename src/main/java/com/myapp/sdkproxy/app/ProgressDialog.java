/*
 * Dialog styled with DialogTheme around a progress layout; the layout is set in the constructor,
 * so setMessage works before or after show.
 */
package com.myapp.sdkproxy.app;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.myapp.sdkproxy.ResourceHelper;

/**
 * A spinner with one line of text, shown while a request runs.
 */
public class ProgressDialog extends Dialog {
    public ProgressDialog(Context context) {
        // The style id is resolved by path, so R.style.DialogTheme must exist in the app's
        // resources.
        super(context, ResourceHelper.getResourceIdFromPath("R.style.DialogTheme"));
        setContentView(ResourceHelper.getResourceIdFromPath("R.layout._dialog_progress"));
    }

    public void setMessage(String message) {
        ((TextView) findViewById(ResourceHelper.getResourceIdFromPath("R.id._progress_dialog_message"))).setText(message);
    }
}
