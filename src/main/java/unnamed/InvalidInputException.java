package unnamed;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Input that can't be read as the expected type; carries the parser of the context, if any.
 */
public class InvalidInputException extends JsonMappingException {

    protected InvalidInputException(DeserializationContext ctxt, String msg) {
        super(ctxt == null ? null : ctxt.getParser(), msg);
    }
}
