/*
 * Static entry points that read a file as a list of lines or as one string, and that get its name.
 * Each one passes its arguments on unchanged, without checks of its own.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.List;

// delegates to FileReading and FileUtils
public final class FileReadKt extends FileUtils {
    /**
     * Only this method declares FileNotFoundException, so callers must handle it here but not for
     * readText.
     */
    public static List readLines(File file, Charset charset, int mask, Object marker) throws FileNotFoundException {
        return FileReading.readLines(file, charset, mask, marker);
    }

    public static String readText(File file, Charset charset, int mask, Object marker) {
        return FileReading.readText(file, charset, mask, marker);
    }

    public static String nameOf(File file) {
        return FileUtils.nameOf(file);
    }
}
