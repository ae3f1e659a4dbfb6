/*
 * Checks ProgressWidget's string attributes, the drawing of its UGProgressBar, and DimensionParser
 * at hdpi, where one dp (and one sp at the default font scale) is 1.5 pixels. The drawing test
 * lays the view out 100 pixels wide and records drawRect and drawText calls on a mocked Canvas.
 * Each expected string is therefore a right edge or a text, followed by its paint colour.
 */
package com.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

import com.sdk.parser.DimensionParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class ProgressWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void attributesStyleAndDrawTheBar() {
        ProgressWidget widget = new ProgressWidget(context);
        widget.setAttribute("backgroundColor", "#ff0000");
        widget.setAttribute("progressBgColor", "#0000ff");
        widget.setAttribute("progressColor", "#00ff00");
        widget.setAttribute("textColor", "white");
        widget.setAttribute("text", "Half");
        widget.setAttribute("progress", "0.5");
        widget.setAttribute("textSize", "12sp");
        // An unknown attribute is accepted without an error.
        widget.setAttribute("unknown", "x");
        widget.applyStyle();
        // The bar's own background colour wins over the base widget's.
        assertEquals(Color.BLUE, ((ColorDrawable) widget.view.getBackground()).getColor());

        List<String> drawn = new ArrayList<>();
        Canvas canvas = mock(Canvas.class);
        // drawRect takes (left, top, right, bottom, paint), so argument 2 is the right edge and
        // argument 4 is the paint.
        doAnswer(c -> drawn.add("rect " + c.getArgument(2) + " " + color(c.getArgument(4))))
                .when(canvas).drawRect(anyFloat(), anyFloat(), anyFloat(), anyFloat(), any(Paint.class));
        doAnswer(c -> drawn.add(c.getArgument(0) + " " + color(c.getArgument(3)) + " " + ((Paint) c.getArgument(3)).getTextSize()))
                .when(canvas).drawText(anyString(), anyFloat(), anyFloat(), any(Paint.class));
        widget.view.layout(0, 0, 100, 20);
        ((UGProgressBar) widget.view).onDraw(canvas);
        // The track spans the full 100 pixels in progressBgColor. The fill ends at 0.5 × 100 = 50
        // in progressColor, and 12sp text is 12 × 1.5 = 18 pixels.
        assertEquals(Arrays.asList("rect 100.0 ff0000ff", "rect 50.0 ff00ff00", "Half ffffffff 18.0"), drawn);
    }

    @Test
    public void badValuesFallBackOrThrow() {
        ProgressWidget widget = new ProgressWidget(context);
        widget.setAttribute("progress", "0.5");
        // A progress value that cannot be parsed resets to 0 rather than keeping the earlier 0.5.
        widget.setAttribute("progress", "half");
        assertEquals(0f, widget.progress, 0f);
        // Bad colours and bad sizes throw instead of falling back.
        assertThrows(IllegalArgumentException.class, () -> widget.setAttribute("progressColor", "#12"));
        assertThrows(NumberFormatException.class, () -> widget.setAttribute("textSize", "big"));
    }

    @Test
    public void dimensionsConvertTheirUnits() {
        assertEquals(15f, DimensionParser.parse(context, "10dp"), 0f);
        assertEquals(15f, DimensionParser.parse(context, "10dip"), 0f);
        assertEquals(10f, DimensionParser.parse(context, "10px"), 0f);
        // A value with no unit counts as plain pixels once it is trimmed.
        assertEquals(10f, DimensionParser.parse(context, " 10 "), 0f);
    }

    /**
     * An opaque ARGB colour gives eight lowercase hex digits, e.g. Color.BLUE as ff0000ff.
     */
    private static String color(Paint paint) { return Integer.toHexString(paint.getColor()); }
}
