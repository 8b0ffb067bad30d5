/*
 * Holds a shared log tag, "Logger", which the INSTANCE getter returns and nothing outside the
 * class can change.
 */
package ai.syrovio.app.security.common.helper;

public final class LogTag {
    private static String tag = "Logger";
    public static final LogTag INSTANCE = new LogTag();

    private LogTag() {
    }

    public final String getTag() {
        return tag;
    }
}
