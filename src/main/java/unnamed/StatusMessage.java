/*
 * Immutable pair of an integer status code and its message.
 */
package unnamed;

public class StatusMessage {
    public final int code;
    public final String message;

    public StatusMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
