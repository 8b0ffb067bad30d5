/*
 * Logging helper: logVerbose writes at verbose level under ContentValues.TAG. getInstance creates
 * a shared instance on first call, and that instance holds one settable string.
 */
package unnamed;

import android.content.ContentValues;
import android.util.Log;

public class LogHelper {
    private static LogHelper instance;
    private String value;

    public LogHelper() {
    }

    public static synchronized void logVerbose(String data) {
        Log.v(ContentValues.TAG, data);
    }

    public static LogHelper getInstance() {
        if (instance == null) instance = new LogHelper();
        return instance;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
