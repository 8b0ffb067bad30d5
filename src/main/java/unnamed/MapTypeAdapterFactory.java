/*
 * A Gson factory that reads and writes any Map type. create looks up adapters for the map's key
 * and value types and a constructor for the map, then wraps them in the inner MapTypeAdapter. That
 * adapter reads either a JSON object or an array of [key, value] pairs. It writes one form or the
 * other depending on complexMapKeySerialization and on whether any key turns into an array or
 * object. The inner class is not static, so it reads that flag from the factory.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts maps to objects.
 */
public final class MapTypeAdapterFactory implements com.google.gson.TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    /**
     * When false, keys are written as String.valueOf(key) names. When true, each key is first
     * turned into a JSON tree, so keys that become arrays or objects are kept.
     */
    final boolean complexMapKeySerialization;

    public MapTypeAdapterFactory(ConstructorConstructor constructorConstructor,
            boolean complexMapKeySerialization) {
        this.constructorConstructor = constructorConstructor;
        this.complexMapKeySerialization = complexMapKeySerialization;
    }

    /**
     * In the object form a key arrives as a name string, so a boolean key needs an adapter that
     * parses text such as "true".
     */
    private com.google.gson.TypeAdapter<?> getKeyAdapter(Gson context, Type keyType) {
        // Boolean and boolean keys use TypeAdapters.BOOLEAN_AS_STRING instead of a lookup in context.
        return (keyType == boolean.class || keyType == Boolean.class)
                ? TypeAdapters.BOOLEAN_AS_STRING
                : context.getAdapter(TypeToken.get(keyType));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override public <T> com.google.gson.TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        Type _type = type.getType();

        Class<? super T> rawType = type.getRawType();
        // Returning null tells Gson that this factory does not handle the type, so Gson tries the
        // next factory.
        if (!Map.class.isAssignableFrom(rawType)) {
            return null;
        }
        // Index 0 is the key type and index 1 the value type, both taken from the map's generic
        // parameters.
        Type[] keyAndValueTypes = $Gson$Types.getMapKeyAndValueTypes(_type, $Gson$Types.getRawType(_type));
        com.google.gson.TypeAdapter<?> keyAdapter = getKeyAdapter(context, keyAndValueTypes[0]);
        com.google.gson.TypeAdapter<?> valueAdapter = context.getAdapter(TypeToken.get(keyAndValueTypes[1]));
        ObjectConstructor<T> constructor = constructorConstructor.get(type);

        return new MapTypeAdapter(context, keyAndValueTypes[0], keyAdapter, keyAndValueTypes[1], valueAdapter, constructor);
    }

    /**
     * Adapts maps to objects.
     *
     * @param <K> Java type of the key
     * @param <V> Java type of the value
     */
    @SuppressWarnings("TypeParameterHides")
    private final class MapTypeAdapter<K, V> extends com.google.gson.TypeAdapter<Map<K, V>> {
        private final com.google.gson.TypeAdapter<K> keyTypeAdapter;
        private final com.google.gson.TypeAdapter<V> valueTypeAdapter;
        private final ObjectConstructor<? extends Map<K, V>> valueConstructor;

        public MapTypeAdapter(Gson context, Type keyType, com.google.gson.TypeAdapter<K> keyTypeAdapter,
                              Type valueType, com.google.gson.TypeAdapter<V> valueTypeAdapter,
                              ObjectConstructor<? extends Map<K, V>> constructor) {
            this.keyTypeAdapter =
                    new TypeAdapterWrapper<>(context, keyTypeAdapter, keyType);
            this.valueTypeAdapter =
                    new TypeAdapterWrapper<>(context, valueTypeAdapter, valueType);
            // The map constructor is kept so that each read starts with a fresh map.
            this.valueConstructor = constructor;
        }

        @Override public Map<K, V> read(JsonReader reader) throws IOException {
            JsonToken peek = reader.peek();
            // A JSON null reads as a null map, and no map is constructed.
            if (peek == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }

            Map<K, V> map = valueConstructor.construct();

            // The array form holds one [key, value] array per entry, such as [[{"x":1},"a"]]; maps
            // with structured keys are written this way.
            if (peek == JsonToken.BEGIN_ARRAY) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginArray(); // entry array
                    K key = keyTypeAdapter.read(reader);
                    V value = valueTypeAdapter.read(reader);
                    V replaced = map.put(key, value);
                    // A key seen twice stops the read with JsonSyntaxException instead of letting
                    // the later value win.
                    if (replaced != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                    reader.endArray();
                }
                reader.endArray();
            } else {
                reader.beginObject();
                while (reader.hasNext()) {
                    // Turns the pending property name into a value token, so the key adapter can
                    // read it as a string or number like any other value.
                    JsonReaderInternalAccess.INSTANCE.promoteNameToValue(reader);
                    K key = keyTypeAdapter.read(reader);
                    V value = valueTypeAdapter.read(reader);
                    V replaced = map.put(key, value);
                    if (replaced != null) {
                        throw new JsonSyntaxException("duplicate key: " + key);
                    }
                }
                reader.endObject();
            }
            return map;
        }

        @Override public void write(JsonWriter writer, Map<K, V> map) throws IOException {
            if (map == null) {
                writer.nullValue();
                return;
            }

            // Simple mode: a Map<Integer, String> holding 1 → "a" writes {"1":"a"}.
            if (!complexMapKeySerialization) {
                writer.beginObject();
                for (Map.Entry<K, V> entry : map.entrySet()) {
                    writer.name(String.valueOf(entry.getKey()));
                    valueTypeAdapter.write(writer, entry.getValue());
                }
                writer.endObject();
                return;
            }

            // All keys are converted before anything is written, because the choice between the
            // array form and the object form depends on every key.
            boolean hasComplexKeys = false;
            List<com.google.gson.JsonElement> keys = new ArrayList<>(map.size());

            List<V> values = new ArrayList<>(map.size());
            for (Map.Entry<K, V> entry : map.entrySet()) {
                com.google.gson.JsonElement keyElement = keyTypeAdapter.toJsonTree(entry.getKey());
                keys.add(keyElement);
                values.add(entry.getValue());
                // A single array or object key is enough to switch the whole map to the array
                // form.
                hasComplexKeys |= keyElement.isJsonArray() || keyElement.isJsonObject();
            }

            if (hasComplexKeys) {
                writer.beginArray();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    writer.beginArray(); // entry array
                    // Keys are already trees, so they are written with the JsonElement adapter
                    // rather than through the key adapter again.
                    TypeAdapters.JSON_ELEMENT.write(writer, keys.get(i));
                    valueTypeAdapter.write(writer, values.get(i));
                    writer.endArray();
                }
                writer.endArray();
            } else {
                writer.beginObject();
                for (int i = 0, size = keys.size(); i < size; i++) {
                    com.google.gson.JsonElement keyElement = keys.get(i);
                    writer.name(getKeyString(keyElement));
                    valueTypeAdapter.write(writer, values.get(i));
                }
                writer.endObject();
            }
        }

        /**
         * Turns a primitive or null key tree into a property name: numbers via String.valueOf,
         * booleans as "true" or "false", strings unchanged, and JSON null as "null". write calls
         * this only when no key is an array or object, so the AssertionError branches are not
         * reached from there.
         */
        private String getKeyString(com.google.gson.JsonElement keyElement) {
            if (keyElement.isJsonPrimitive()) {
                com.google.gson.JsonPrimitive primitive = keyElement.getAsJsonPrimitive();
                if (primitive.isNumber()) {
                    return String.valueOf(primitive.getAsNumber());
                } else if (primitive.isBoolean()) {
                    return Boolean.toString(primitive.getAsBoolean());
                } else if (primitive.isString()) {
                    return primitive.getAsString();
                } else {
                    throw new AssertionError();
                }
            } else if (keyElement.isJsonNull()) {
                return "null";
            } else {
                throw new AssertionError();
            }
        }
    }
}
