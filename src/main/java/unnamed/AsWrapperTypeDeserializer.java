package unnamed;

public class AsWrapperTypeDeserializer extends TypeSerializerBase {

    public AsWrapperTypeDeserializer(TypeResolver idRes, BeanProperty property)
    {
        super(idRes, property);
    }

    @Override
    public TypeInfo.As getInclusion() {
        return TypeInfo.As.WRAPPER_OBJECT;
    }

    @Override
    public AsWrapperTypeDeserializer forProperty(BeanProperty prop) {
        // Reuses this instance when given the same property object (identity check); otherwise
        // builds a copy with the same resolver.
        return (_property == prop) ? this : new AsWrapperTypeDeserializer(_idResolver, prop);
    }
}
