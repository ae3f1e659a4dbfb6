package com.sdk.bridge;

import android.util.SparseArray;

import com.sdk.annotation.ClassIds;

import java.util.function.Function;

// Passes results between a ResultListener and a Function through a SparseArray:
// key 0 holds the message type (1 = result), key 1 holds the wrapped payload.
@ClassIds(ids = {0, 1, 2318, 5, })
public class ListenerBridge implements ResultListener, Function {
    public volatile  ResultListener listener;
    public volatile  Function function;

    // Handles only messages whose key 0 is 1. Other types are ignored and null is returned. A
    // missing key 0 throws on unboxing.
    @Override
    public Object apply(Object obj) {
        android.util.SparseArray sparseArray = (android.util.SparseArray) obj;
        if (((Integer) (sparseArray).get(0)).intValue() == 1) {
            Object obj1 = sparseArray.get(1);
            // A null payload is passed to the listener as null rather than wrapped.
            Object obj2 = (obj1 != null) ? new FunctionWrapper(((Function) (obj1))) : obj1;
            this.listener.onResult((Payload) obj2);
        }
        return null;
    }

    public ListenerBridge(ResultListener resultListener) { this.listener = resultListener; }

    public ListenerBridge(Function function) { this.function = function; }

    @Override
    public boolean equals(Object obj) {
        Object obj2;
        if (obj == null) { return false; }
        // The function takes precedence over the listener, matching hashCode so equal bridges hash
        // alike.
        if (this.function != null) { obj2 = this.function; }
        else if (this.listener != null) {obj2 = this.listener;}
        else { return super.equals(obj); }
        // Delegates to the argument's equals, comparing it against the wrapped object.
        return obj.equals(obj2);
    }

    @Override
    public int hashCode() {
        Object obj;
        if (this.function != null) { obj = this.function; }
        else if (this.listener != null) {obj = this.listener; }
        else { return super.hashCode(); }
        return obj.hashCode();
    }

    @Override
    public void onResult(Payload t) {
        android.util.SparseArray sparseArray = new android.util.SparseArray();
        sparseArray.put(0, Integer.valueOf(1));
        sparseArray.put(1, (t != null) ? new FunctionWrapper(t) : t);
        // Requires a bridge built from a Function; a listener-only bridge has no function here.
        this.function.apply(sparseArray);
    }
}
