package unnamed;

import java.io.IOException;

public class xh0 extends vh0 {
    protected final String packageName;
    protected final String classPrefix;

    protected xh0(ga0 baseType,
                  rm0 typeFactory, gh0 ann) {
        super(baseType, typeFactory, ann);

        // For "a.b.Foo", classPrefix is "a.b." and packageName is "a.b". With no dot, classPrefix
        // is "." and packageName is "". No class name starts with ".", so c() then returns full
        // names.
        String pn = baseType.q().getName();
        int ix = pn.lastIndexOf('.');
        if (ix < 0) {
            classPrefix = ".";
            packageName = "";
        } else {
            classPrefix = pn.substring(0, ix+1);
            packageName = pn.substring(0, ix);
        }
    }

    public static xh0 j(ga0 baseType, qb0<?> struct,
                        gh0 ann) {
        return new xh0(baseType, struct.y(), ann);
    }

    @Override
    public String c(Object value) {
        String n = value.getClass().getName();
        // strip the package prefix, keeping its trailing dot
        if (n.startsWith(classPrefix)) {
            // With prefix "a.b.", "a.b.Bar" gives ".Bar" and "a.b.c.Baz" gives ".c.Baz".
            return n.substring(classPrefix.length()-1);
        }
        return n;
    }

    @Override
    protected ga0 h(String typeId, ba0 databindContext)
            throws IOException
    {
        // This reverses c(): ".Bar" becomes "a.b.Bar", or "Bar" in the root package. Ids without a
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
        return super.h(typeId, databindContext);
    }
}
