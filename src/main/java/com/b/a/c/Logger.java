/*
 * Formats messages and writes them to the android Log with ImageLoader.TAG as the tag, at the priority
 * matching the public method called; every call is skipped while disabled is true.
 */
package com.b.a.c;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger {
    private volatile static boolean disabled = false;

    public static void logDebug(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public static void logInfo(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void logWarn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void logError(Throwable ex) {
        log(Log.ERROR, ex, null);
    }

    public static void logErrorMessage(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

	private static void log(int priority, Throwable ex, String message, Object... args) {
		if(!disabled) {
		    // Formatting happens only when arguments are given, so a plain message containing % is
		    // printed as is. With a Throwable, its own message is used when none is given,
		    // followed by its stack trace on a new line.
		    if (args.length > 0) {
		        message = String.format(message, args);
		    }
		    if (ex != null) {
		        if (message == null)
		            message = ex.getMessage();
		        message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
		    }
		    Log.println(priority, ImageLoader.TAG, message);
		}
	}
}
