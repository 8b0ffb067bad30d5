/*
 * A ClassCastException subtype that only carries a caller-supplied message.
 */
package unnamed;

public class ClassCastFailure extends ClassCastException {

    public ClassCastFailure(String message) {
        super(message);
    }

}
