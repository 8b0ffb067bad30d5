package unnamed;

/**
 * The StreamFactory used when none other is set.
 */
class DefaultStreamFactory extends StreamFactory {
}
