package unnamed;

/**
 * The context a value is read in.
 */
public class ParserContext {
}
