/*
 * Web page screen: the WebView loads the URL from the url extra, and the back button finishes the
 * activity.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.myapp.sdkproxy.ResourceHelper;

/**
 * Shows the privacy page given by the "url" extra.
 */
public class PrivacyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdFromPath("R.layout._privacy_activity"));
        WebView webView = findViewById(ResourceHelper.getResourceIdFromPath("R.id._privacy_wv"));
        // No default or check is applied to the extra before it is loaded.
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(ResourceHelper.getResourceIdFromPath("R.id._privacy_back_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
