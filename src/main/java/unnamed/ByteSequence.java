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

  /** The bytes read as UTF-8 text. */
  String toStringUtf8() {
    return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
  }
}
