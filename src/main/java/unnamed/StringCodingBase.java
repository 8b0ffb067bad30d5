package unnamed;

/**
 * Checks UTF-8 bytes; the state is 0 when complete, -1 when malformed, else the bytes of an
 * incomplete character.
 */
abstract class StringCodingBase {

    abstract int partialUtf8Check(int inProgress, byte[] input, int offset, int limit);
}
