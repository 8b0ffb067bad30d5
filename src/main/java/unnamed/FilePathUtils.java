package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Turns a picked document (a content or file Uri) into a path-like name and an upload part.
 */
public class FilePathUtils {

    /**
     * The document's path for a file Uri, else its display name from the content resolver (the
     * last path segment when the provider gives none).
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.getLastPathSegment();
    }

    /**
     * The document's bytes as a form-data part under the given name, typed as the resolver
     * reports; null when the document cannot be read.
     */
    public static MultipartBody.Part createPart(Context context, String name, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            String type = context.getContentResolver().getType(uri);
            RequestBody body = RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), out.toByteArray());
            String fileName = getPath(context, uri);
            if (fileName != null) fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            return MultipartBody.Part.createFormData(name, fileName != null ? fileName : name, body);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws the view as it is laid out now (height, then width) into a new bitmap. */
    public static android.graphics.Bitmap captureView(android.view.View view, int height, int width) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
