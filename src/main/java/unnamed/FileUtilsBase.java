package unnamed;

/**
 * The file-path part of Kotlin's kotlin.io FilesKt facade chain, which FilesKt extends; FilesKt uses
 * none of its members.
 */
class FileUtilsBase {
}
