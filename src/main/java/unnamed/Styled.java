package unnamed;

import java.util.HashMap;

/**
 * Something with a type, settings and values set per key.
 */
public interface Styled {
    PropertyValue getValue(PropertyKey key);

    Settings2 getSettings();

    void setSettings(Settings2 settings);

    PropertyKey getType();

    void setType(PropertyKey type);

    void putValue(PropertyKey key, PropertyValue value);

    HashMap<PropertyKey, PropertyValue> getValues();

    boolean isInline();
}
