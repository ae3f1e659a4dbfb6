package com.myapp.sdkproxy;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

@SuppressWarnings("unused")
public class AppLogger {

	public static boolean debugEnabled;

	public static void logMessage(String message) {
		logWithTag("myapp", message);
	}

	public static void logWithTag(String tag, String message) {
		if (debugEnabled)
			Log.e(tag, message);
	}

	public static void log(String tag, String message) {
		logWithTag(tag, message);
	}

	public static void logThrowable(Object object) {
		// Errors and other non-Exception throwables are dropped silently. For an Exception, the
		// trace of each cause is appended in turn.
		if (!(object instanceof Exception))
			return;
		if (debugEnabled) {
			Throwable ex = (Exception) object;
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			do {
				ex.printStackTrace(pw);
				ex = ex.getCause();
			} while (ex != null);
			pw.close();
			AppLogger.logMessage(sw.toString());
		}
	}
}
