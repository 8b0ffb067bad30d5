package unnamed;

import java.util.List;

/**
 * A list of strings that may hold some of them as raw bytes, converted when read
 * (protobuf-lite's LazyStringList).
 */
public interface RawStringList {
    /** The element as stored: a String or a ByteSequence. */
    Object getRaw(int index);

    int size();

    void addBytes(ByteSequence element);

    RawStringList unmodifiableView();

    List<?> getUnderlyingElements();
}
