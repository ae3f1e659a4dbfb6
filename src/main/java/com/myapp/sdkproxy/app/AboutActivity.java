/*
 * Screen that fills a title and a content line from SdkManager's application name and version
 * name, picks the landscape or portrait layout, and closes on its confirm button.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.myapp.sdkproxy.ResourceHelper;
import com.myapp.sdkproxy.SdkManager;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids come from ResourceHelper by resource path string, so these strings
        // must match the names of the resources shipped with the app.
        setContentView(ResourceHelper.getResourceIdFromPath(SdkManager.isLandscape(this)
                ? "R.layout._about_activity_land" : "R.layout._about_activity"));
        ((TextView) findViewById(ResourceHelper.getResourceIdFromPath("R.id.about_title"))).setText(SdkManager.getApplicationName());
        ((TextView) findViewById(ResourceHelper.getResourceIdFromPath("R.id.about_content1"))).setText(SdkManager.getVersionName());
        findViewById(ResourceHelper.getResourceIdFromPath("R.id.btn_about_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
