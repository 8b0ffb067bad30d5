/*
 * Reads text files in a given charset. forEachLine streams lines from a freshly opened file to a
 * callback, readLines gathers those lines into a list through that callback, and readText returns
 * the whole file as one string. The $default variants take a bitmask in which bit 0 swaps in UTF-8
 * before delegating.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

class FilesKt extends FileUtilsBase {
    public static final void forEachLine(File file, Charset charset, Function1<? super String, KotlinUnit> action) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(charset, "charset");
        Intrinsics.checkNotNullParameter(action, "action");
        // The file is opened here, so a missing file throws FileNotFoundException before any line
        // reaches action; splitting into lines is left to TextStreams.
        TextStreams.forEachLine(new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)), action);
    }

    public static final List<String> readLines(File file, Charset charset) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(file, "<this>");
        Intrinsics.checkNotNullParameter(charset, "charset");
        // The callback below only appends, so the list holds lines in the order TextStreams
        // delivers them.
        final ArrayList result = new ArrayList();
        forEachLine(file, charset, new Function1<String, KotlinUnit>() {
            public final void addLine(String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                result.add(it);
            }

            @Override
            public KotlinUnit invoke(String line) {
                addLine(line);
                return KotlinUnit.INSTANCE;
            }
        });
        return result;
    }

    public static List readLines$default(File file, Charset charset, int mask, Object marker) throws FileNotFoundException {
        // Bit 0 of the mask means the charset was omitted, so UTF-8 is used. A mask of 1 gives
        // UTF-8, 0 keeps the given charset, and marker is ignored.
        if ((mask & 1) != 0) {
            charset = Charsets.UTF_8;
        }
        return readLines(file, charset);
    }

    public static final String readText(File file, Charset charset) {
        try {
            Intrinsics.checkNotNullParameter(file, "<this>");
            Intrinsics.checkNotNullParameter(charset, "charset");
            InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
            String text;
            try {
                text = TextStreams.readText(reader);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // closeFinally gets the original failure, so an error while closing is
                    // attached to it as suppressed instead of hiding it; the throw above still
                    // completes after this finally.
                    CloseableKt.closeFinally(reader, th);
                }
            }
            // The success path closes with no cause, so an error from close itself propagates.
            CloseableKt.closeFinally(reader, null);
            return text;
        } catch (Throwable thrown) {
            // Any Throwable, including a checked IOException, leaves unchanged through rethrow
            // instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    public static String readText$default(File file, Charset charset, int mask, Object marker) {
        // Same bit-0 rule as readLines$default: a mask of 1 reads the file as UTF-8.
        if ((mask & 1) != 0) {
            charset = Charsets.UTF_8;
        }
        return readText(file, charset);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
