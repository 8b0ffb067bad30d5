/*
 * Gson adapter for fields declared as Number. It reads NUMBER and STRING tokens through a
 * ToNumberStrategy, returns null for JSON null and throws JsonSyntaxException for any other token.
 * Writing passes the value to JsonWriter.value. The factories match only the raw type Number
 * itself.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * Type adapter for {@link Number} values that reads through a number strategy.
 */
public final class NumberTypeAdapter extends com.google.gson.TypeAdapter<Number> {

    /**
     * Built once when the class loads, so every request for LAZILY_PARSED_NUMBER shares this
     * factory.
     */
    private static final com.google.gson.TypeAdapterFactory lazyNumberFactory = createFactory(com.google.gson.ToNumberPolicy.LAZILY_PARSED_NUMBER);

    private final com.google.gson.ToNumberStrategy delegate;

    private NumberTypeAdapter(com.google.gson.ToNumberStrategy delegate) {
        this.delegate = delegate;
    }

    public static com.google.gson.TypeAdapterFactory newFactory(com.google.gson.ToNumberStrategy delegate) {
        // the lazily parsed number policy reuses the shared factory
        return delegate == com.google.gson.ToNumberPolicy.LAZILY_PARSED_NUMBER ? lazyNumberFactory : createFactory(delegate);
    }

    private static com.google.gson.TypeAdapterFactory createFactory(com.google.gson.ToNumberStrategy delegate) {

        // One adapter per factory, returned for every matching create call.
        final NumberTypeAdapter adapter = new NumberTypeAdapter(delegate);

        return new com.google.gson.TypeAdapterFactory() {
            @Override
            public <T> com.google.gson.TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
                // The raw type is compared exactly, so a type such as Integer gets null, which
                // tells Gson to try other factories.
                if (typeToken.getRawType() != Number.class) {
                    return null;
                }

                //noinspection unchecked
                return (com.google.gson.TypeAdapter<T>) adapter;
            }
        };
    }

    @Override public Number read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();
        switch (jsonToken) {
            case NULL:
                // Consumes the null token so the reader moves past it.
                in.nextNull();
                return null;
            case NUMBER:
            // STRING is accepted so that quoted numbers are also handed to the strategy.
            case STRING:
                return delegate.readNumber(in);
            default:
                throw new com.google.gson.JsonSyntaxException("Expecting number, got: " + jsonToken);
        }
    }

    @Override public void write( JsonWriter out, Number value) throws IOException {
        // A null Number is written as JSON null by JsonWriter.
        out.value(value);
    }
}
