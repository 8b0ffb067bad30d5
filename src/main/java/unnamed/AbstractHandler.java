package unnamed;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.type.TypeFactory;

public abstract class AbstractHandler implements TypeIdResolver {

    protected final TypeFactory store;

    protected final JavaType describe;

    protected AbstractHandler(JavaType describe, TypeFactory store) {
        this.describe = describe;
        this.store = store;
    }


    @Override
    public void init(JavaType describe) {
    }

    @Override
    public String idFromBaseType() {
        // Always passes null as the first argument, together with the constructor's describe.
        return idFromValueAndType(null, this.describe.getRawClass());
    }

}
