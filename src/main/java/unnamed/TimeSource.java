/*
 * Provides the current time in milliseconds through one method that implementations supply.
 */
package unnamed;

public interface TimeSource {
    long getTimeMillis();
}
