/*
 * Builds JSON tree nodes from the current parser position. findDeserializer hands out one shared
 * instance per requested class: ObjectNode and ArrayNode get their nested readers, and any other
 * class gets the general one. The general reader dispatches on the current token id to the
 * inherited object, array or scalar builders, and each node comes from the context's node factory.
 * The nested readers accept only their own opening tokens and pass anything else to the context's
 * unexpected-token handler. They can also read into an existing node through deserializeInto.
 */
package unnamed;

import java.io.IOException;

public class JsonNodeDeserializer extends TreeNodeDeserializer<JsonTreeNode>
{
    private static final JsonNodeDeserializer instance = new JsonNodeDeserializer();

    protected JsonNodeDeserializer() {
        super(JsonTreeNode.class, null);
    }

    /**
     * Classes are compared by identity, so a subclass of ObjectNode or ArrayNode gets the general
     * reader.
     */
    public static ValueReader<? extends JsonTreeNode> findDeserializer(Class<?> nodeClass)
    {
        if (nodeClass == ObjectNode.class) {
            return ObjectNodeDeserializer.getInstance();
        }
        if (nodeClass == ArrayNode.class) {
            return ArrayNodeDeserializer.getInstance();
        }
        return instance;
    }

    @Override
    public JsonTreeNode deserialize(DeserializationContext p, ParserContext ctxt)
            throws IOException
    {
        // Every token other than the two starts below, such as a scalar, goes to deserializeAny.
        switch (p.currentTokenId()) {
        case 1: // start of an object
            return deserializeObject(p, ctxt, ctxt.getNodeFactory());
        case 3: // start of an array
            return deserializeArray(p, ctxt, ctxt.getNodeFactory());
        default:
            return deserializeAny(p, ctxt, ctxt.getNodeFactory());            
        }
    }

    @Override
    public JsonTreeNode getNullValue(ParserContext ctxt) {
        return ctxt.getNodeFactory().nullNode();
    }

    static final class ArrayNodeDeserializer extends TreeNodeDeserializer<ArrayNode>
    {
        private static final long serialVersionUID = 1L;

        protected final static ArrayNodeDeserializer instance
            = new ArrayNodeDeserializer();
    
        protected ArrayNodeDeserializer() { super(ArrayNode.class, Boolean.TRUE); }
    
        public final static ArrayNodeDeserializer getInstance() { return instance; }
    
        @Override
        public ArrayNode deserialize(DeserializationContext p, ParserContext ctxt)
                throws IOException
        {
            // Only a start-array token is accepted. The handler's result is cast, so a non-null
            // result that is not an ArrayNode throws ClassCastException.
            if (p.isExpectedStartArray()) {
                return deserializeArray(p, ctxt, ctxt.getNodeFactory());
            }
            return (ArrayNode) ctxt.handleUnexpectedToken(ArrayNode.class, p);
        }
    
        @Override
        public ArrayNode deserializeInto(DeserializationContext p, ParserContext ctxt, ArrayNode node)
                throws IOException
        {
            // Fills the caller's node through updateArray and returns that same instance, not a
            // new one.
            if (p.isExpectedStartArray()) {
                updateArray(p, ctxt, node);
                return node;
            }
            return (ArrayNode) ctxt.handleUnexpectedToken(ArrayNode.class, p);
        }
    }

    static final class ObjectNodeDeserializer extends TreeNodeDeserializer<ObjectNode>
    {
        private static final long serialVersionUID = 1L;

        protected final static ObjectNodeDeserializer instance
            = new ObjectNodeDeserializer();
    
        protected ObjectNodeDeserializer() { super(ObjectNode.class, Boolean.TRUE); }
    
        public final static ObjectNodeDeserializer getInstance() { return instance; }
    
        @Override
        public ObjectNode deserialize(DeserializationContext p, ParserContext ctxt)
                throws IOException
        {
            // At a field name the object's opening brace has already been consumed, so reading
            // starts from that name. An end-object here means the object had no fields, and a new
            // empty node is returned.
            if (p.isExpectedStartObject()) {
                return deserializeObject(p, ctxt, ctxt.getNodeFactory());
            } else if (p.hasToken(JsonToken2.FIELD_NAME)) {
                return deserializeObjectAtName(p, ctxt, ctxt.getNodeFactory());
            } else if (p.hasToken(JsonToken2.END_OBJECT)) { // empty!
                return ctxt.getNodeFactory().objectNode();
            }
            return (ObjectNode) ctxt.handleUnexpectedToken(ObjectNode.class, p);
        }
    
        @Override
        public ObjectNode deserializeInto(DeserializationContext p, ParserContext ctxt, ObjectNode node)
                throws IOException
        {
            // Unlike deserialize, an end-object token is not accepted here and goes to the
            // unexpected-token handler.
            if (p.isExpectedStartObject() || p.hasToken(JsonToken2.FIELD_NAME)) {
                return (ObjectNode) updateObject(p, ctxt, node);
            }
            return (ObjectNode) ctxt.handleUnexpectedToken(ObjectNode.class, p);
        }
    }
}
