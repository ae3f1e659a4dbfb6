package com.sdk.bridge;

// Marks a result that a ResultListener receives.
public interface Payload {
}
