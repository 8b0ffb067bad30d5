package unnamed;

import com.fasterxml.jackson.databind.PropertyMetadata;

/**
 * Where a property wrapper takes its metadata from.
 */
public interface SerializerSource {
    PropertyMetadata getConfig();
}
