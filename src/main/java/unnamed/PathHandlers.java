/*
 * Supplies Path handlers: findSerializer matches only the Path class itself, while
 * findDeserializer also matches any subtype, and both return null for other types.
 */
package unnamed;

import java.nio.file.Path;

public class PathHandlers extends SerializerModule {
    private final Class<?> pathType = Path.class;
    @Override
    public ValueReader<?> findSerializer(Class<?> type) {
        if (type == pathType) {
            return new PathSerializer();
        }
        return null;
    }

    @Override
    public ValueDeserializer<?> findDeserializer(Class<?> type) {
        if (pathType.isAssignableFrom(type)) {
            return new PathDeserializer();
        }
        return null;
    }
}
