package unnamed;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.impl.ClassNameIdResolver;
import com.fasterxml.jackson.databind.type.TypeFactory;
import java.io.IOException;

public class MinimalClassNameIdResolver extends ClassNameIdResolver {
    protected final String packageName;
    protected final String classPrefix;

    protected MinimalClassNameIdResolver(JavaType baseType,
                  TypeFactory typeFactory, PolymorphicTypeValidator ptv) {
        super(baseType, typeFactory, ptv);

        // For "a.b.Foo", classPrefix is "a.b." and packageName is "a.b". With no dot, classPrefix
        // is "." and packageName is "". No class name starts with ".", so idFromValue() then returns full
        // names.
        String pn = baseType.getRawClass().getName();
        int ix = pn.lastIndexOf('.');
        if (ix < 0) {
            classPrefix = ".";
            packageName = "";
        } else {
            classPrefix = pn.substring(0, ix+1);
            packageName = pn.substring(0, ix);
        }
    }

    public static MinimalClassNameIdResolver construct(JavaType baseType, MapperConfig<?> config,
                        PolymorphicTypeValidator ptv) {
        return new MinimalClassNameIdResolver(baseType, config.getTypeFactory(), ptv);
    }

    @Override
    public String idFromValue(Object value) {
        String n = value.getClass().getName();
        // strip the package prefix, keeping its trailing dot
        if (n.startsWith(classPrefix)) {
            // With prefix "a.b.", "a.b.Bar" gives ".Bar" and "a.b.c.Baz" gives ".c.Baz".
            return n.substring(classPrefix.length()-1);
        }
        return n;
    }

    @Override
    protected JavaType _typeFromId(String typeId, DatabindContext databindContext)
            throws IOException
    {
        // This reverses idFromValue(): ".Bar" becomes "a.b.Bar", or "Bar" in the root package. Ids without a
        // leading dot pass through unchanged.
        if (typeId.startsWith(".")) {
            StringBuilder sb = new StringBuilder(typeId.length() + packageName.length());
            if (packageName.length() == 0) { // if root package, simple
                sb.append(typeId.substring(1));
            } else {
                sb.append(packageName);
                sb.append(typeId);
            }
            typeId = sb.toString();
        }
        return super._typeFromId(typeId, databindContext);
    }
}
