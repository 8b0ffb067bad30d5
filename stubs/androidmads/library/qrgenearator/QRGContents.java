/*
 * Stand-in for QRGContents of the QRGenerator library (androidmads.library.qrgenearator), which no
 * registry here serves: the type and image-format constants the app names.
 */
package androidmads.library.qrgenearator;

public class QRGContents {

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }

    public static final class ImageType {
        public static final int IMAGE_PNG = 0;
        public static final int IMAGE_JPEG = 1;
        public static final int IMAGE_WEBP = 2;
    }
}
