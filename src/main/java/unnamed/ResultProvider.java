package unnamed;

import kotlin.Function;

/**
 * Factory that also exposes its result.
 */
public interface ResultProvider<R> extends Function<R> {

    
  /**
   * @return the result object.
   */
  R getResult();
}
