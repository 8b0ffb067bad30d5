/*
 * Jackson tree node that holds raw bytes and serializes them as base64 text, using the Base64
 * variant from the serializer config. Nodes compare equal by array content. The of factory maps
 * null to null and every empty array to one shared EMPTY instance.
 */
package unnamed;

import com.fasterxml.jackson.core.Base64Variant;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Arrays;

public class BinaryNode extends ValueNode
{
    private static final long serialVersionUID = 2L;
    static final BinaryNode EMPTY = new BinaryNode(new byte[0]);
    /**
     * Kept by reference: the constructor stores the caller's array as given, so later writes to
     * that array change this node's content, equality and hash.
     */
    protected final byte[] _data;
    public BinaryNode(final byte[] array) {
        this._data = array;
    }
    public static BinaryNode of(final byte[] array) {
        if (array == null) {
            return null;
        }
        if (array.length == 0) {
            return BinaryNode.EMPTY;
        }
        return new BinaryNode(array);
    }
    @Override
    public final void serialize(final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException, JsonProcessingException {
        final Base64Variant base64Variant = serializerProvider.getConfig().getBase64Variant();
        final byte[] data = this._data;
        jsonGenerator.writeBinary(base64Variant, data, 0, data.length);
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof BinaryNode)) {
            return false;
        }
        final byte[] data = ((BinaryNode)o)._data;
        return Arrays.equals(data, this._data);
    }
    /**
     * Reports an embedded-object token, even though serialize writes the bytes as a base64 string.
     */
    @Override
    public JsonToken asToken() {
        return JsonToken.VALUE_EMBEDDED_OBJECT;
    }
    /**
     * The hash is just the array length, or -1 for null. This agrees with equals, because equal
     * contents always have equal lengths.
     */
    @Override
    public int hashCode() {
        final byte[] data = this._data;
        if (data == null) {
            return -1;
        }
        return data.length;
    }
}
