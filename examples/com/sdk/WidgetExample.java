/*
 * Builds a ProgressWidget from string attributes and prints its parsed state. It then routes a
 * Loaded result through two ListenerBridge wrappings, ResultListener to Function and back, to a
 * listener that sets the bar's text and progress and restyles it. setAttribute calls reach the
 * printed fields only through applyStyle, so each batch of them ends with that call.
 */
package com.sdk;

import android.content.Context;

import com.sdk.bridge.ListenerBridge;
import com.sdk.bridge.Payload;
import com.sdk.bridge.ResultListener;
import com.sdk.widget.ProgressWidget;

import java.util.function.Function;

// Example: a ProgressWidget built from string attributes, and a ResultListener that is passed through
// ListenerBridge as a Function and back, then updates the bar with the result it receives. Android
// views need a device or Robolectric: the README runs it under Robolectric (WidgetExampleTest).
public class WidgetExample {
    // The result handed through the bridge.
    static final class Loaded implements Payload {
        final String name;

        Loaded(String name) { this.name = name; }
    }

    public static ProgressWidget run(Context context) {
        ProgressWidget widget = new ProgressWidget(context);
        widget.setAttribute("progressBgColor", "#404040");
        widget.setAttribute("progressColor", "#4caf50");
        widget.setAttribute("textColor", "white");
        widget.setAttribute("textSize", "14sp");
        widget.setAttribute("text", "Loading");
        // Progress is a fraction: "0.4" prints as 40% in print, and "1" as 100%.
        widget.setAttribute("progress", "0.4");
        widget.applyStyle();
        print(widget);

        ResultListener listener = result -> {
            // The bridge hands the result on wrapped; applying the wrapper gives it back.
            Loaded loaded = (Loaded) ((Function) result).apply(null);
            widget.setAttribute("text", "Loaded " + loaded.name);
            widget.setAttribute("progress", "1");
            widget.applyStyle();
        };
        // The first bridge wraps the listener as a raw Function; the second wraps that Function
        // back into a ResultListener, and back.onResult is the entry point of the round trip.
        Function asFunction = new ListenerBridge(listener);
        ResultListener back = new ListenerBridge(asFunction);
        back.onResult(new Loaded("level 1"));
        print(widget);
        return widget;
    }

    private static void print(ProgressWidget widget) {
        // progress is multiplied by 100 for the percent, and %08x prints each colour int as eight
        // hex digits, alpha included.
        System.out.printf("bar \"%s\" at %.0f%%, text %.1fpx #%08x on #%08x, filled #%08x%n", widget.text,
                widget.progress * 100, widget.textSize, widget.textColor, widget.progressBgColor, widget.progressColor);
    }
}
