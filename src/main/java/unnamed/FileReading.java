package unnamed;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Kotlin's File.readLines / File.readText with default arguments, as Kotlin code calls them from
 * Java: mask & 1 means charset is not given (UTF-8).
 */
final class FileReading {

    private FileReading() {
    }

    static List<String> readLines(File file, Charset charset, int mask, Object marker) {
        if ((mask & 1) != 0) {
            charset = Charsets.UTF_8;
        }
        return FilesKt.readLines(file, charset);
    }

    static String readText(File file, Charset charset, int mask, Object marker) {
        if ((mask & 1) != 0) {
            charset = Charsets.UTF_8;
        }
        return FilesKt.readText(file, charset);
    }
}
