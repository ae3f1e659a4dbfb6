/*
 * Agreement gate. If PrivacyChecker already records acceptance, onCreate returns RESULT_OK at once
 * without inflating a layout. Otherwise agree stores acceptance, calls SdkManager.onAgreePrivacy
 * and returns RESULT_OK, while disagree returns RESULT_CANCELED and stores nothing.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.myapp.sdkproxy.PrivacyChecker;
import com.myapp.sdkproxy.ResourceHelper;
import com.myapp.sdkproxy.SdkManager;

/**
 * The user agreement. Agreeing keeps the consent and returns RESULT_OK; once agreed, the screen
 * returns RESULT_OK at once. Disagreeing returns RESULT_CANCELED.
 */
public class ProtocolActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PrivacyChecker.getInstance(this).isAccepted()) {
            setResult(RESULT_OK);
            finish();
            // Returning here keeps setContentView and the button wiring from running on an
            // activity that is already finishing.
            return;
        }
        setContentView(ResourceHelper.getResourceIdFromPath(SdkManager.isLandscape(this)
                ? "R.layout._protocol_activity_land" : "R.layout._protocol_activity"));
        findViewById(ResourceHelper.getResourceIdFromPath("R.id.btn_protocol_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored first, so any later start of this screen skips straight to
                // RESULT_OK.
                PrivacyChecker.getInstance(ProtocolActivity.this).setAccepted(true);
                SdkManager.onAgreePrivacy(ProtocolActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(ResourceHelper.getResourceIdFromPath("R.id.btn_protocol_disagree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
