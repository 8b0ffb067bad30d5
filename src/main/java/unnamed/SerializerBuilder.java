/*
 * A fluent builder whose setters return itself. build creates one Gson, pretty-printing only when
 * setIndented(true) was called. The returned Serializer reuses that Gson for every value it
 * writes.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/** Builds a Serializer that writes a value as JSON, indented when asked. */
public final class SerializerBuilder {

    private OutputFormat format = OutputFormat.DEFAULT;

    private boolean indented;

    public SerializerBuilder setFormat(OutputFormat format) {
        this.format = format;
        return this;
    }

    public SerializerBuilder setIndented(boolean indented) {
        this.indented = indented;
        return this;
    }

    public Serializer build() {
        GsonBuilder builder = new GsonBuilder();
        if (indented) {
            builder.setPrettyPrinting();
        }
        final Gson gson = builder.create();
        // The lambda captures the Gson already built, so setter calls made after build do not
        // affect serializers already returned.
        return (value, writer) -> gson.toJson(value, writer);
    }
}
