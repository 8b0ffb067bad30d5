package unnamed;

import com.fasterxml.jackson.databind.JsonSerializable;

/**
 * Something that writes itself through a JSON generator (Jackson's JsonSerializable.Base).
 */
public abstract class GeneratorWritable extends JsonSerializable.Base {
}
