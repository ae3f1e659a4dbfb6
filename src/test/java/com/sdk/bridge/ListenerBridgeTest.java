/*
 * Checks ListenerBridge, which wraps a ResultListener or a Function and serves as the other. Its
 * apply reads a SparseArray with a type at key 0 and a Function at key 1.
 */
package com.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenerBridgeTest {
    private final List<Payload> received = new ArrayList<>();
    private final ResultListener listener = received::add;

    @Test
    public void resultGoesThroughTheBridgeBothWays() {
        Payload result = new Payload() {};
        Function asFunction = new ListenerBridge(listener);
        new ListenerBridge(asFunction).onResult(result);
        assertEquals(1, received.size());
        // The listener gets a Function payload that returns the original result when applied.
        assertSame(result, ((Function) received.get(0)).apply(null));
    }

    @Test
    public void otherTypesAreIgnoredAndNullPassesAsNull() {
        SparseArray message = new SparseArray();
        message.put(0, 2);
        message.put(1, (Function) x -> x);
        // Type 2 is ignored: apply returns null and the listener is not called.
        assertNull(new ListenerBridge(listener).apply(message));
        assertTrue(received.isEmpty());

        // A null result reaches the listener as null, not wrapped.
        new ListenerBridge((Function) new ListenerBridge(listener)).onResult(null);
        assertEquals(1, received.size());
        assertNull(received.get(0));
    }

    @Test
    public void missingTypeOrFunctionThrows() {
        // A missing type at key 0, or no function behind onResult, ends in a NullPointerException.
        assertThrows(NullPointerException.class, () -> new ListenerBridge(listener).apply(new SparseArray()));
        assertThrows(NullPointerException.class, () -> new ListenerBridge(listener).onResult(null));
    }
}
