package unnamed;

/**
 * Holds a global on/off flag; the other setters do nothing.
 *
 */
public class FlagHolder {
    private static boolean flag;

    public static boolean isEnabled() {
        return flag;
    }

    /**
     * Process-wide: every caller of isEnabled sees the last value set here.
     */
    public static void setEnabled(boolean flag) {
        FlagHolder.flag = flag;
    }

    /**
     * The argument is ignored, as in setLogging.
     */
    public static void setTestMode(boolean testMode) {
    }

    public static void setLogging(boolean loggingFlag) {
    }
}
