/*
 * Lazily creates one shared DefaultStreamFactory on the first getInstance call.
 */
package unnamed;

public abstract class StreamFactory {
    private static StreamFactory instance;
    public static StreamFactory getInstance() {
        if(instance == null) instance = new DefaultStreamFactory();

        return instance;
    }
}
