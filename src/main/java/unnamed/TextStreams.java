package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function1;

/**
 * Kotlin's kotlin.io TextStreamsKt for FilesKt, whose actions return this tree's KotlinUnit.
 */
final class TextStreams {

    private TextStreams() {
    }

    /** Calls action on each line of reader in order, then closes it. */
    static void forEachLine(BufferedReader reader, Function1<? super String, KotlinUnit> action) {
        try (BufferedReader r = reader) {
            String line;
            while ((line = r.readLine()) != null) {
                action.invoke(line);
            }
        } catch (IOException e) {
            throw TextStreams.<RuntimeException>unchecked(e);
        }
    }

    // Kotlin has no checked exceptions: the IOException leaves as it is, undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T unchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** The rest of reader as one string; the reader stays open. */
    static String readText(Reader reader) {
        return TextStreamsKt.readText(reader);
    }
}
