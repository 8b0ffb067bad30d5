package unnamed;

/**
 * A library's name and version as reported in the user agent (the platforminfo class of
 * firebase-common is package-private); AutoLibraryVersion holds the values.
 */
abstract class LibraryVersionInfo {

    public abstract String getLibraryName();

    public abstract String getVersion();
}
