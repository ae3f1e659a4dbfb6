/*
 * Adapts between two callback styles. A bridge built with a Function turns onResult calls into
 * SparseArray messages for that Function. A bridge built with a ResultListener unpacks such
 * messages in apply and calls the listener. equals and hashCode delegate to whichever callback is
 * set, with function taking precedence.
 */
package com.sdk.bridge;

import android.util.SparseArray;

import com.sdk.annotation.ClassIds;

import java.util.function.Function;

// Passes results between a ResultListener and a Function through a SparseArray:
// key 0 holds the message type (1 = result), key 1 holds the wrapped payload.
@ClassIds(ids = {0, 1, 2318, 5, })
public class ListenerBridge implements ResultListener, Function {
    // Only the field set by the constructor is non-null; apply needs listener and onResult needs
    // function.
    public volatile  ResultListener listener;
    public volatile  Function function;

    @Override
    public Object apply(Object obj) {
        SparseArray sparseArray = (SparseArray) obj;
        // Unboxing assumes key 0 is present; a missing key throws NullPointerException. Other type
        // values are ignored.
        if ((Integer) sparseArray.get(0) == 1) {
            Object payload = sparseArray.get(1);
            // A null payload passes through as null.
            Object wrapped = (payload != null) ? new FunctionWrapper((Function) payload) : payload;
            this.listener.onResult((Payload) wrapped);
        }
        return null;
    }

    public ListenerBridge(ResultListener resultListener) { this.listener = resultListener; }

    public ListenerBridge(Function function) { this.function = function; }

    @Override
    public boolean equals(Object obj) {
        Object wrapped;
        if (obj == null) { return false; }
        if (this.function != null) { wrapped = this.function; }
        else if (this.listener != null) {wrapped = this.listener;}
        else { return super.equals(obj); }
        // Compares the argument against the wrapped callback, so a bridge is equal to the raw
        // listener or function it wraps.
        return obj.equals(wrapped);
    }

    @Override
    public int hashCode() {
        Object wrapped;
        if (this.function != null) { wrapped = this.function; }
        else if (this.listener != null) {wrapped = this.listener; }
        else { return super.hashCode(); }
        return wrapped.hashCode();
    }

    @Override
    public void onResult(Payload payload) {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, 1);
        sparseArray.put(1, (payload != null) ? new FunctionWrapper(payload) : payload);
        this.function.apply(sparseArray);
    }
}
