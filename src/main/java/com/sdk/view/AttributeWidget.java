/*
 * Base for widgets driven by attributes; setAttribute only stores parsed values, and nothing shows
 * until applyStyle is called.
 */
package com.sdk.view;

import android.content.Context;
import android.view.View;

import com.sdk.parser.ColorParser;

// A widget that keeps its context and view and is styled from named string attributes: the caller
// sets the attributes, then applyStyle pushes them onto the view.
public abstract class AttributeWidget {
    protected Context context;
    // The view that callers add to a layout, made once by createView.
    public View view;
    public int backgroundColor;

    public AttributeWidget(Context context) {
        this.context = context;
        // createView runs inside this constructor, before a subclass's field initialisers and
        // constructor body, so it cannot rely on them.
        this.view = createView();
    }

    public abstract View createView();

    public void applyStyle() { this.view.setBackgroundColor(this.backgroundColor); }

    public void setAttribute(String name, String value) {
        // Only backgroundColor is handled here; other names are ignored, and a bad colour throws
        // from ColorParser.
        if ("backgroundColor".equals(name)) { this.backgroundColor = ColorParser.parse(value); }
    }
}
