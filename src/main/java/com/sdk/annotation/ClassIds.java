/*
 * Runtime-retained annotation on types holding an int array, so reflection on a class can read its
 * ids() values.
 */
package com.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Ids that a class carries, readable at run time.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassIds {
    int[] ids();
}
