/*
 * Help screen whose list shows the help_content string split into one row per newline. Each row is
 * inflated from the item layout into its text view, and the close button finishes the screen.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.myapp.sdkproxy.ResourceHelper;

/**
 * Lists the lines of the "help_content" text.
 */
public class HelpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdFromPath("R.layout._help_activity"));
        ListView listView = findViewById(ResourceHelper.getResourceIdFromPath("R.id._help_listview"));
        listView.setAdapter(new ArrayAdapter<String>(this,
                ResourceHelper.getResourceIdFromPath("R.layout._help_listview_item"),
                ResourceHelper.getResourceIdFromPath("R.id._help_listitem_tv"),
                getString(ResourceHelper.getResourceIdFromPath("R.string.help_content")).split("\n")));
        findViewById(ResourceHelper.getResourceIdFromPath("R.id._help_close_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
