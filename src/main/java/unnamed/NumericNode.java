package unnamed;

/**
 * A JSON number.
 */
public abstract class NumericNode extends ValueNode {
}
