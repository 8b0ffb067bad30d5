/*
 * Declares one boolean check, isValid, for implementing types to answer.
 */
package unnamed;

public interface Verifiable {
    boolean isValid();
}
