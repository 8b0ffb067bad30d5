package unnamed;

public class ExistingProperty extends TypeIdResolverBase {
    public ExistingProperty(TypeResolver res, BeanProperty idProp, String defaultImpl) {
        super(res, idProp, defaultImpl);
    }

    @Override
    public JsonTypeInfo.Inclusion getType() {
        return JsonTypeInfo.Inclusion.EXISTING_PROPERTY;
    }

    @Override
    public ExistingProperty withProperty(BeanProperty prop) {
        // Returns this same instance when the property is the identical object, avoiding a new
        // resolver.
        return this.property == prop ? this : new ExistingProperty(this.typeResolver, prop, this.defaultImpl);
    }
}
