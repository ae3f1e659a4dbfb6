/*
 * Declares an empty public class in the util package with no members.
 */
package com.cylaza.flight.core.util;

public class GPayData {}
