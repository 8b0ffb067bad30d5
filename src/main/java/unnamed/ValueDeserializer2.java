package unnamed;

/**
 * Reads a value in a parser context.
 */
public interface ValueDeserializer2 {
    Object deserialize(ParserContext context) throws ParseException2;
}
