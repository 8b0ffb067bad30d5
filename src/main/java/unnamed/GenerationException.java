package unnamed;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

/**
 * A failure while writing JSON with a generator.
 */
public class GenerationException extends JsonGenerationException {

    public GenerationException(String message, JsonGenerator generator) {
        super(message, generator);
    }
}
