/*
 * Checks that WidgetExample.run, given the Robolectric application, returns a result whose text
 * field reads "Loaded level 1".
 */
package com.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Runs the example (examples/com/sdk/WidgetExample.java) under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class WidgetExampleTest {
    @Test
    public void runsTheExample() {
        assertEquals("Loaded level 1", WidgetExample.run(RuntimeEnvironment.getApplication()).text);
    }
}
