package unnamed;

/**
 * A library's name and version as reported in the user agent (the platforminfo class of
 * firebase-common is package-private); AutoLibraryVersion holds the values.
 */
abstract class LibraryVersion {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
