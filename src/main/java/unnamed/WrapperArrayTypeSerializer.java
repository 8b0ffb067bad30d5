package unnamed;

/**
 * Type serializer for the "wrapper array" type inclusion mechanism.
 */
public class WrapperArrayTypeSerializer extends TypeSerializerBase
{
    public WrapperArrayTypeSerializer(TypeResolver idRes, BeanProperty property) {
        super(idRes, property);
    }
    
    @Override
    public JsonTypeInfo.As c() { return JsonTypeInfo.As.WRAPPER_ARRAY; }

    @Override
    public WrapperArrayTypeSerializer a(BeanProperty prop) {
        // Returns this when prop is the same instance as b; otherwise a new serializer bound to
        // prop with the same a_3.
        return (b == prop) ? this : new WrapperArrayTypeSerializer(a_3, prop);
    }
}
