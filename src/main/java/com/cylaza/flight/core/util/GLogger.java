/*
 * Three log levels plus exception printing. When no libGDX application exists yet, output falls
 * back to the standard console streams.
 */
package com.cylaza.flight.core.util;

import com.badlogic.gdx.Gdx;

/**
 * Logging through the libGDX application log; before an application exists it prints to the
 * console.
 */
public class GLogger {

	public static void e(String tag, String msg) {
		if (Gdx.app != null) {
			Gdx.app.error(tag, msg);
		} else {
			System.err.println(tag + ": " + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Gdx.app != null) {
			Gdx.app.log(tag, msg);
		} else {
			System.out.println(tag + ": " + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Gdx.app != null) {
			// Through the application this shows only when the log level allows debug output, but
			// the console fallback always prints it.
			Gdx.app.debug(tag, msg);
		} else {
			System.out.println(tag + ": " + msg);
		}
	}

	public static void printExceptionStackTrace(Exception e) {
		// The summary goes through e so that it reaches the application log; the stack trace
		// itself always goes to standard error.
		e("GLogger", e.toString());
		e.printStackTrace();
	}
}
