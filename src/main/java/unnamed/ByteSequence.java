package unnamed;

/**
 * An immutable sequence of bytes; EMPTY holds none.
 */
public final class ByteSequence {
  static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

  private final byte[] bytes;

  private ByteSequence(byte[] bytes) {
    this.bytes = bytes;
  }
}
