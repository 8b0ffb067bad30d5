/*
 * Stand-in for QRGSaver of the QRGenerator library (androidmads.library.qrgenearator), which no
 * registry here serves: writes a bitmap to a folder in the chosen image format.
 */
package androidmads.library.qrgenearator;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QRGSaver {

    /**
     * Writes bitmap as saveLocation/imageName plus the format's extension, creating the folder.
     * Returns false when the file cannot be written.
     */
    public static boolean save(String saveLocation, String imageName, Bitmap bitmap, int imageFormat) {
        Bitmap.CompressFormat format;
        String extension;
        if (imageFormat == QRGContents.ImageType.IMAGE_PNG) {
            format = Bitmap.CompressFormat.PNG;
            extension = ".png";
        } else if (imageFormat == QRGContents.ImageType.IMAGE_WEBP) {
            format = Bitmap.CompressFormat.WEBP;
            extension = ".webp";
        } else {
            format = Bitmap.CompressFormat.JPEG;
            extension = ".jpg";
        }
        File folder = new File(saveLocation);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, imageName + extension))) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
