package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images the app shares (receipt screenshots) into its cache folder, which its
 * FileProvider exposes (provider_paths "cache").
 */
public class UriFileResolver {

    /** Saves the bitmap as a JPEG under the given name and returns the file. */
    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
