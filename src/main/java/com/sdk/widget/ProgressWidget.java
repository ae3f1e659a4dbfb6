/*
 * Builds a progress-bar view from string attributes. setAttribute parses each known name into a
 * field, createView creates a UGProgressBar bound to this widget, and applyStyle copies the stored
 * colors and text onto that bar. Attributes therefore have to be set before applyStyle, and
 * applyStyle needs the view from createView.
 */
package com.sdk.widget;

import android.content.Context;
import android.view.View;

import com.sdk.annotation.ClassIds;
import com.sdk.parser.ColorParser;
import com.sdk.parser.DimensionParser;
import com.sdk.parser.FloatParser;
import com.sdk.view.AttributeWidget;

@ClassIds(ids = {0, 1, 1601, 19, })
public class ProgressWidget extends AttributeWidget {
    public int progressBgColor;
    public int progressColor;
    public int textColor;
    public float textSize;
    public String text;
    public float progress;

    @Override
    public View createView() { return createProgressBar(); }

    public ProgressWidget(Context context) { super(context); }

    public UGProgressBar createProgressBar() {
        UGProgressBar bar = new UGProgressBar(this.context);
        // Binding hands the bar a reference to this widget's parsed fields.
        bar.bind(this);
        return bar;
    }

    @Override
    public void applyStyle() {
        super.applyStyle();
        // progressBgColor is applied both as the view background and as the bar's own background
        // color.
        this.view.setBackgroundColor(this.progressBgColor);
        ((UGProgressBar) this.view).setText(this.text);
        ((UGProgressBar) this.view).setProgressBgColor(this.progressBgColor);
        ((UGProgressBar) this.view).setProgressColor(this.progressColor);
        ((UGProgressBar) this.view).setTextColor(this.textColor);
    }

    // Changes only the view and not textColor, so the next applyStyle call restores the parsed
    // color.
    public void setBarTextColor(int color) { ((UGProgressBar) this.view).setTextColor(color); }

    @Override
    public void setAttribute(String name, String value) {
        // The superclass sees every attribute first; names not listed below get only that generic
        // handling.
        super.setAttribute(name, value);
        switch (name) {
            case "progressColor":
                this.progressColor = ColorParser.parse(value);
                return;
            case "text":
                this.text = value;
                return;
            case "textColor":
                this.textColor = ColorParser.parse(value);
                return;
            case "progressBgColor":
                this.progressBgColor = ColorParser.parse(value);
                return;
            case "progress":
                // An unparsable value leaves progress at the 0f passed as the second argument.
                this.progress = FloatParser.parse(value, 0f);
                return;
            case "textSize":
                // Needs the context to parse the dimension string.
                this.textSize = DimensionParser.parse(this.context, value);
                return;
            default:
        }
    }
}
