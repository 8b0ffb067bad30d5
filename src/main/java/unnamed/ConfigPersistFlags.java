package unnamed;

/** Whether the config keeps its last-modified time, and whether the flag set is on. */
public interface ConfigPersistFlags {

    boolean isPersistLastModified();

    boolean isEnabled();
}
