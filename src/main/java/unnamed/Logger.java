package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Play Core's log: messages are formatted with their arguments and written under the
 * "PlayCore" tag with the name of the part that logs them.
 */
public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.INFO)) {
            Log.i("PlayCore", format(format, args));
        }
    }

    public void log(Throwable error, String format, Object... args) {
        if (Log.isLoggable("PlayCore", Log.ERROR)) {
            Log.e("PlayCore", format(format, args), error);
        }
    }

    private String format(String format, Object... args) {
        String message = args.length > 0 ? String.format(Locale.US, format, args) : format;
        return "UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid()
                + "] " + tag + " : " + message;
    }
}
