// Stands in for Play Core's internal logger: formatted lines to logcat under "PlayCore".
package logging;

import android.util.Log;

import java.util.Locale;

public final class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String format, int priority, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        Log.println(priority, "PlayCore", tag + " : " + message);
    }

    public void logFormat(String format, int priority, Object[] args) {
        log(format, priority, args);
    }

    public void logThrowable(Throwable t, String call) {
        Log.println(Log.ERROR, "PlayCore", tag + " : " + call + " failed: " + t);
    }

    public void logException(Throwable t, String call) {
        logThrowable(t, call);
    }
}
