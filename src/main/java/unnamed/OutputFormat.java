package unnamed;

/** The output formats of a SerializerBuilder: JSON as it is. */
public enum OutputFormat {
    DEFAULT
}
