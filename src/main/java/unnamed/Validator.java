/*
 * Single check with no arguments reporting whether its implementer is valid.
 */
package unnamed;

public interface Validator {
    boolean isValid();
}
