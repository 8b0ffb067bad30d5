package unnamed;

/**
 * Reads a value of type T in a parser context.
 */
public interface ValueReader<T> {
    T getValue(ParserContext context) throws ParseException2;
}
