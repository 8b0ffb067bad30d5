package unnamed;

/**
 * Field value kinds, each with its default value.
 */
public enum JavaType2 {
  INT(0),

  LONG(0L),

  FLOAT(0F),

  DOUBLE(0D),

  BOOLEAN(false),

  STRING(""),

  BYTE_STRING(ByteSequence.EMPTY),

  /**
   * ENUM and MESSAGE have no default, so their stored value is null.
   */
  ENUM(null),

  MESSAGE(null);

  JavaType2(final Object defaultDefault) {
    this.defaultValue = defaultDefault;
  }

  /** The default value for fields of this type, or null if there is none. */
  private final Object defaultValue;
}
