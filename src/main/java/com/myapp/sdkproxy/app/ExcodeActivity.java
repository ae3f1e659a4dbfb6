/*
 * Redeem-code screen. The right button trims the input, refuses an empty code with a toast, and
 * passes the code to SdkManager.redeemExcode; each of the listener's three outcomes ends the
 * screen through finishWith. The left button cancels without a result intent. Callers start it
 * with REQUEST_CODE and read the string extra in onActivityResult.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.ResourceHelper;
import com.myapp.sdkproxy.SdkManager;

import org.json.JSONObject;

/**
 * Takes a redeem code and redeems it. The result goes back under "_result_": the content on
 * RESULT_OK, the message with RESULT_FIRST_USER. Cancel returns RESULT_CANCELED.
 */
public class ExcodeActivity extends Activity {
    public static final int REQUEST_CODE = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdFromPath(SdkManager.isLandscape(this)
                ? "R.layout._excode_activity_land" : "R.layout._excode_activity"));
        final EditText editText = findViewById(ResourceHelper.getResourceIdFromPath("R.id._excode_editText"));
        findViewById(ResourceHelper.getResourceIdFromPath("R.id._excode_button_left")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(ResourceHelper.getResourceIdFromPath("R.id._excode_button_right")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText.getText().toString().trim();
                // Input made only of whitespace trims to empty and is refused here; nothing else
                // is checked before the request.
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ExcodeActivity.this, ResourceHelper.getResourceIdFromPath("R.string.excode_length_error"), Toast.LENGTH_SHORT).show();
                    return;
                }
                SdkManager.redeemExcode(ExcodeActivity.this, code, new OnExcodeListener() {
                    @Override
                    public void onSuccess(JSONObject content) {
                        // A null content still gives RESULT_OK, with the extra set to the text of
                        // an empty JSON object.
                        finishWith(RESULT_OK, content == null ? "{}" : content.toString());
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishWith(RESULT_FIRST_USER, msg);
                    }

                    @Override
                    public void onCanceled() {
                        // Cancellation from the SDK still attaches an extra, an empty string,
                        // unlike the left button.
                        finishWith(RESULT_CANCELED, "");
                    }
                });
            }
        });
    }

    private void finishWith(final int resultCode, final String result) {
        // Posting to the UI thread lets the listener call back from any thread; when already on
        // the UI thread, runOnUiThread runs the task at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode, new Intent().putExtra("_result_", result));
                finish();
            }
        });
    }
}
