/*
 * Shows one edit field and returns its text to the caller when confirm is pressed; leaving by Back
 * sets no result, so the caller sees RESULT_CANCELED.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.myapp.sdkproxy.ResourceHelper;

/**
 * Asks for one line of text. The "_text_" extra is the hint; the text comes back as "_input_".
 */
public class InputActivity extends Activity {
    public static final int REQUEST_CODE = 1103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdFromPath("R.layout._input_activity"));
        final EditText editText = findViewById(ResourceHelper.getResourceIdFromPath("R.id._input_editText"));
        // A missing _text_ extra gives a null hint, which leaves the field without a hint.
        editText.setHint(getIntent().getStringExtra("_text_"));
        findViewById(ResourceHelper.getResourceIdFromPath("R.id.btn_input_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screens, this text is not trimmed, and an empty entry comes
                // back as an empty string.
                setResult(RESULT_OK, new Intent().putExtra("_input_", editText.getText().toString()));
                finish();
            }
        });
    }
}
