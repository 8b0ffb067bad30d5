package unnamed;

import java.io.File;

/**
 * File helpers that FileReadKt (Kotlin's FilesKt facade) inherits.
 */
class FileUtils {

    /** The file's name, without its directory. */
    static String nameOf(File file) {
        return file.getName();
    }
}
