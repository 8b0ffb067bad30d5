package unnamed;

import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * A failure while looking up or building a serializer.
 */
public class ParseException2 extends JsonMappingException {

    public ParseException2(String message) {
        super(null, message);
    }
}
