package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;

/**
 * A per-property _unwrapSingle overrides the provider-wide WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED
 * feature; null means the provider setting applies.
 */
public abstract class ArraySerializerBase<T> extends FilteringSerializer<T> implements ValueHandler {

    protected final Boolean _unwrapSingle;
    protected final BeanProperty _property;

    /**
     * Starts with no property and no override, so _shouldUnwrapSingle falls back to the provider.
     */
    protected ArraySerializerBase(Class<T> t) {
        super(t);
        this._property = null;
        this._unwrapSingle = null;
    }

    protected ArraySerializerBase(ArraySerializerBase<?> src, BeanProperty property, Boolean unwrapSingle) {
        super(src._handledType, false);
        this._property = property;
        this._unwrapSingle = unwrapSingle;
    }

    public abstract ValueDeserializer<?> _withResolved(BeanProperty property, Boolean unwrapSingle);

    @Override
    public ValueDeserializer<?> createContextual(SerializerProvider prov, BeanProperty property) throws ParseException2 {
        // A new instance comes from _withResolved only when the property's format override differs from the
        // current _unwrapSingle. Otherwise this instance is reused, including when both are null.
        if (property != null) {
            FormatSettings.Value formatOverrides = this.findFormatOverrides(prov, property, this.handledType());
            if (formatOverrides != null) {
                Boolean unwrap = formatOverrides.getFeature(FormatSettings.Feature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED);
                if (unwrap != this._unwrapSingle) {
                    return this._withResolved(property, unwrap);
                }
            }
        }
        return this;
    }

    @Override
    public void serialize(T value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Contents are written without the array start and end only when _shouldUnwrapSingle holds and the array has exactly one
        // element. Every other value is enclosed.
        if ( this._shouldUnwrapSingle(provider) && Array.getLength(value) == 1) {
            this.serializeContents(value, gen, provider);
        } else {
            gen.writeStartArray(value);
            this.serializeContents(value, gen, provider);
            gen.writeEndArray();
        }
    }

    protected abstract void serializeContents(T value, JsonGenerator gen, SerializerProvider provider) throws IOException;

    /**
     * Typed output always goes through the type prefix and suffix, whatever _shouldUnwrapSingle returns.
     */
    @Override
    public final void serializeWithType(T value, JsonGenerator gen, SerializerProvider provider, TypeInfoWriter typeWriter) throws IOException {
        TypeIdInfo typeIdDef = typeWriter.writePrefix(gen, typeWriter.typeId(value, JsonToken2.START_ARRAY));
        gen.setCurrentValue(value);
        this.serializeContents(value, gen, provider);
        typeWriter.writeSuffix(gen, typeIdDef);
    }

    /**
     * An explicit per-property setting wins; null defers to the provider feature.
     */
    protected final boolean _shouldUnwrapSingle(SerializerProvider provider) {
        return _unwrapSingle == null ?
                provider.isEnabled(WriteFeature.WRITE_SINGLE_ELEM_ARRAYS_UNWRAPPED)
                : _unwrapSingle.booleanValue();
    }
}
