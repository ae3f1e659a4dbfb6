/*
 * Adapter that lets one object travel as either a Payload or a Function; exactly one of its two
 * fields is set, depending on which constructor was used.
 */
package com.sdk.bridge;

import java.util.function.Function;

// Carries a Function where a Payload is expected, or a Payload where a Function is expected.
// Applying it runs the wrapped function, or returns the wrapped payload.
public class FunctionWrapper implements Payload, Function {
    private final Function function;
    private final Payload payload;

    public FunctionWrapper(Function function) {
        this.function = function;
        this.payload = null;
    }

    public FunctionWrapper(Payload payload) {
        this.function = null;
        this.payload = payload;
    }

    @Override
    public Object apply(Object obj) { return (this.function != null) ? this.function.apply(obj) : this.payload; }
}
