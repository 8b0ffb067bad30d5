package unnamed;

/**
 * Type converter interface to convert single object value to another.
 */
public interface Converter3<I, O> {
    /**
     * Maps one input value to one value of the output type.
     */
    O convert(I value);
}
