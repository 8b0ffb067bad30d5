/*
 * Unchecked exception carrying only a message, with no cause attached.
 */
package unnamed;

public final class PayloadException extends RuntimeException {
    public PayloadException(String message) {
        super(message);
    }
}
