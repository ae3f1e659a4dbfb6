/*
 * Custom View that draws a bar in onDraw. Each setter stores one value and calls invalidate so the
 * next draw uses it, while progress and text size come from the bound ProgressWidget.
 */
package com.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

// A horizontal progress bar: its track in progressBgColor, the filled part (the widget's progress,
// 0 to 1) in progressColor from the left, and its text centred in textColor at the widget's
// textSize.
public class UGProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Must be set through bind before the first draw, because onDraw reads it without a null
     * check.
     */
    private ProgressWidget widget;
    String text;
    int progressBgColor;
    int progressColor;
    int textColor;

    public UGProgressBar(Context context) { super(context); }

    // The bar reads progress and textSize from the widget each time it draws.
    public void bind(ProgressWidget widget) { this.widget = widget; }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setProgressBgColor(int color) {
        this.progressBgColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Progress is clamped to 0..1: with width 200 and progress 0.25 the fill ends at x 50, and
        // 1.3 fills the whole width.
        float filled = Math.max(0f, Math.min(1f, this.widget.progress));
        this.paint.setColor(this.progressBgColor);
        // The track covers the whole view first, and the fill is painted over it.
        canvas.drawRect(0f, 0f, width, height, this.paint);
        this.paint.setColor(this.progressColor);
        canvas.drawRect(0f, 0f, width * filled, height, this.paint);
        if (this.text != null) {
            this.paint.setColor(this.textColor);
            this.paint.setTextSize(this.widget.textSize);
            this.paint.setTextAlign(Paint.Align.CENTER);
            // ascent is negative, so (height - ascent - descent) / 2 centres the glyphs
            // vertically: height 40, ascent -12 and descent 3 give a baseline of 24.5.
            canvas.drawText(this.text, width / 2f, (height - this.paint.ascent() - this.paint.descent()) / 2f, this.paint);
        }
    }
}
