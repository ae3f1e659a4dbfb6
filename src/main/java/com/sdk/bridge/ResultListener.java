/*
 * Callback interface that receives a single Payload result.
 */
package com.sdk.bridge;

public interface ResultListener {
    void onResult(Payload payload);
}
