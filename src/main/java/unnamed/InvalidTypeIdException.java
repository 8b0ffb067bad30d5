/*
 * Input exception that also carries the base type being resolved and the type id string that could
 * not be used. from() is a static shortcut to the four-argument constructor.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;

public class InvalidTypeIdException
    extends InvalidInputException
{
    private static final long serialVersionUID = 1L;

    protected final JavaType _baseType;
    
    protected final String _typeId;

    public InvalidTypeIdException(DeserializationContext ctxt, String msg,
            JavaType baseType, String typeId)
    {
        super(ctxt, msg);
        _baseType = baseType;
        _typeId = typeId;
    }

    public static InvalidTypeIdException from(DeserializationContext ctxt,
            String msg, JavaType baseType, String typeId) {
        return new InvalidTypeIdException(ctxt, msg, baseType, typeId);
    }
}
