/*
 * Single-method interface mapping an input string to an output string.
 */
package unnamed;

public interface StringTransformer {
    String transform(String input);

}
