package unnamed;

/**
 * Factory that also exposes its result.
 */
public interface ResultProvider<R> extends Factory<R> {

    
  /**
   * @return the result object.
   */
  R getResult();
}
