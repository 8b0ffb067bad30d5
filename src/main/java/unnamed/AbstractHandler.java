/*
 * Base class for Jackson TypeIdResolver implementations that keeps the JavaType and TypeFactory
 * passed to its constructor. idFromBaseType hands the base type's raw class to the subclass's
 * idFromValueAndType.
 */
package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract class AbstractHandler implements TypeIdResolver {

    protected final TypeFactory typeFactory;

    protected final JavaType baseType;

    protected AbstractHandler(JavaType baseType, TypeFactory typeFactory) {
        this.baseType = baseType;
        this.typeFactory = typeFactory;
    }


    /**
     * Does nothing, so the type Jackson passes here never replaces the stored baseType.
     */
    @Override
    public void init(JavaType baseType) {
    }

    @Override
    public String idFromBaseType() {
        // Always passes null as the first argument, together with the constructor's baseType.
        return idFromValueAndType(null, this.baseType.getRawClass());
    }

}
