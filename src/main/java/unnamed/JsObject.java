/*
 * Models a script object as a string-keyed map of values. Reading an absent key yields UNDEFINED,
 * and writing null removes the key. Equality and hashing come from the map, so two objects with
 * the same entries are equal. Method calls other than toString go to JsObjectUtils.invokeMethod
 * with this object as receiver.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A simple implementation of a JavaScript Object, based on a hash map.
 */
public class JsObject implements Value, KeyValueStore {
    final Map<String, Value> properties = new HashMap<>();

    @Override
    public final Double toNumber() {
        return Double.NaN;
    }

    public final List<String> getKeys() {
        return new ArrayList<>(properties.keySet());
    }

    @Override
    public final Boolean toBoolean() {
        return Boolean.TRUE;
    }

    @Override
    public final Iterator<Value> propertyIterator() {
        return JsObjectUtils.keyIterator(properties);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JsObject)) {
            return false;
        }

        JsObject myO = (JsObject) o;
        return properties.equals(myO.properties);

    }

    @Override
    public final Value getEntry(String key) {
        // The key is checked first so that a missing key returns UNDEFINED rather than the map's
        // null.
        if (properties.containsKey(key)) {
            return properties.get(key);
        }
        return UNDEFINED;
    }

    @Override
    public final void putEntry(String name, Value value) {
        // A null value deletes the entry, so putEntry never stores null.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    @Override
    public final int hashCode() {
        return properties.hashCode();
    }

    @Override
    public final boolean containsKey(String key) {
        return properties.containsKey(key);
    }

    @Override
    public final Value copy() {
        JsObject out = new JsObject();
        for (Map.Entry<String, Value> entry : properties.entrySet()) {
            // Nested key-value stores are shared by reference, while other values are duplicated
            // through their own copy(); the result is shallow for objects and deep for the rest.
            if (entry.getValue() instanceof KeyValueStore) {
                out.properties.put(entry.getKey(), entry.getValue());
            } else {
                out.properties.put(entry.getKey(), entry.getValue().copy());
            }
        }
        return out;
    }

    @Override
    public Value callMethod(String method, ExecutionContext context, List<Value> arguments) {
        if ("toString".equals(method)) {
            return new JsString(this.toString());
        } else {
            return JsObjectUtils.invokeMethod(this, new JsString(method), context, arguments);
        }
    }

    @Override
    public final String toString() {
        StringBuilder out = new StringBuilder("{");

        if (!properties.isEmpty()) {
            for (String property : properties.keySet()) {
                out.append(String.format("%s: %s,", property, properties.get(property)));
            }
            // With one key a, the builder holds "{a: <value>," at this point, and dropping the
            // last comma gives "{a: <value>}"; key order follows the HashMap.
            out.deleteCharAt(out.lastIndexOf(",")); // Remove final ','
        }
        return out.append("}").toString();
    }

    @Override
    public final String toDisplayString() {
        return "[object Object]";
    }
}
