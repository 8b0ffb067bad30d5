package unnamed;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Node that maps to JSON Array structures in JSON content.
 * For process as Tree Model, relevant methods are defined in
 * {@link ContainerNode}.
 * 
 */
public class ArrayNode
    extends ContainerNode<ArrayNode>
    implements Serializable
{
    private static final long serialVersionUID = 1L;
	/**
	 * Holds children in insertion order, and element order counts for equals and hashCode.
	 */
	private final List<JsonNode> _children;

    public ArrayNode(JsonNodeFactory nf) {
        super(nf);
        _children = new ArrayList<>();
    }

    /*
    /**********************************************************
    /* Serialization
    /**********************************************************
     */

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider provider, BeanProperty typeSer)
            throws IOException
    {
        // The prefix must come before the children, and the suffix after them, using the same
        // typeIdDef.
        WritableTypeId typeIdDef = typeSer.writeTypePrefix(g,
                typeSer.typeIdDef(this, JsonToken2.START_ARRAY));
        // Each child must implement BaseSerializable, or this cast throws ClassCastException.
        for (JsonNode n : _children) {
            ((BaseSerializable) n).serialize(g, provider);
        }
        typeSer.writeTypeSuffix(g, typeIdDef);
    }
    
    @Override
    public void serialize(JsonGenerator g, SerializerProvider provider) throws IOException
    {
        // The size is read once, so the list must not change while it is being written.
        final List<JsonNode> c = _children;
        final int size = c.size();
        g.writeStartArray(this, size);
        for (int i = 0; i < size; i++) {
            JsonNode n = c.get(i);
            ((BaseSerializable) n).serialize(g, provider);
        }
        g.writeEndArray();
    }

    /*
    /**********************************************************
    /* Overridden methods: configuration
    /**********************************************************
     */

    @Override
    public boolean isEmpty(SerializerProvider serializers) {
        // The serializers argument is not used; emptiness depends only on the children.
        return _children.isEmpty();
    }

    @Override
    public Iterator<JsonNode> elements() {
        return _children.iterator();
    }

    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    @Override public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        if (o instanceof ArrayNode) {
            // Equal only to another ArrayNode whose children are equal element by element, in the
            // same order.
            return _children.equals(((ArrayNode) o)._children);
        }
        return false;
    }

    @Override public int hashCode() { return _children.hashCode(); }

    /*
    /**********************************************************
    /* Non-standard methods
    /**********************************************************
     */

    protected ArrayNode addChild(JsonNode node)
    {
        _children.add(node);
        return this;
    }

    /**
     * Method for adding specified node as an element of the array;
     * a {@code null} value is replaced by the null node.
     *
     * @param value Node to add as element in the array
     *
     * @return This array node, for convenience
     */
    public ArrayNode addValue(JsonNode value) {
        // A Java null is stored as the null node, so this method never adds null. addChild stores
        // whatever it is given.
        addChild((value == null) ? nullNode() : value);
        return this;
    }

    @Override
    public boolean isArray() { return true; }
}
