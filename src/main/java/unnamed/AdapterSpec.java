package unnamed;

/**
 * The {@link ConverterSpec} extension which names the adapter class.
 */
public interface AdapterSpec extends ConverterSpec {

    /**
     * Provides the adapter class.
     *
     * @return the adapter class.
     */
    Class<?> getAdapterClass();
}
