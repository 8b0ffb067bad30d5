/*
 * Read-only contract for an item that exposes a description string and a label string.
 */
package unnamed;

public interface NamedItem {

    String getDescription();

    String getLabel();
}
