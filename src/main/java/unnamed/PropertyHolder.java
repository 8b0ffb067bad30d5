package unnamed;

import java.util.HashMap;

/**
 * Holds a type, settings and optional values set per key.
 */
public class PropertyHolder
  implements Styled {

  /**
   * Type of this holder.
   */
  protected PropertyKey type        = PropertyKey.DEFAULT_TYPE;
  /**
   * Settings instance for this instance, created on first use.
   */
  private Settings2 settings    = null;
  /**
   * Values set per key, created on first put.
   */
  protected HashMap<PropertyKey, PropertyValue>      values = null;


  protected PropertyHolder(ContainerConfig config) {
  }

  /**
   * Returns the Value for the given key or null, if no value is set.
   */
  @Override
  public PropertyValue getValue(PropertyKey key) {
    // Null is returned both before the first put and for a key with no value.
    if (values != null) {
      return values.get(key);
    }
    return null;
  }

  @Override
  public Settings2 getSettings() {
    // Created on first use. After setSettings(null), the next call creates a fresh instance.
    if (settings == null) {
      settings = new Settings2();
    }
    return settings;
  }

  @Override
  public void setSettings(Settings2 settings) {
    this.settings = settings;
  }

  @Override
  public PropertyKey getType() {
    return type;
  }

  @Override
  public void setType(PropertyKey type) {
    this.type = type;
  }

  @Override
  public void putValue(PropertyKey key, PropertyValue value) {
    if (values == null) {
      values = new HashMap<PropertyKey, PropertyValue>();
    }
    values.put(key, value);
  }

  @Override
  public HashMap<PropertyKey, PropertyValue> getValues() {
    // Null before the first put. Otherwise this is the holder's own map, so changes by callers
    // affect it.
    return values;
  }

  @Override
  public boolean isInline() {
    return false;
  }
}
