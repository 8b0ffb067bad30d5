package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Decodes an Aztec symbol from the image. It tries detection twice, then attaches the corner
 * points and any available metadata to the result.
 */
public final class AztecReader implements ex1 {
    @Override // unnamed.ex1
    public gx1 a(rw1 image, Map<tw1, ?> map) throws bx1, ww1 {
        qx1 detector = new qx1(image.a());
        ey1 decoded = null;
        ix1[] points = null;
        bx1 notFound;
        ww1 formatError;
        try {
            mx1 detected = detector.a(false);
            points = detected.b();
            decoded = new px1().c(detected);
            notFound = null;
            formatError = null;
        } catch (bx1 e) {
            notFound = e;
            formatError = null;
        } catch (ww1 e) {
            formatError = e;
            notFound = null;
        }
        if (decoded == null) {
            // second attempt with the flag set; the first failure wins if both fail
            try {
                mx1 detected = detector.a(true);
                points = detected.b();
                decoded = new px1().c(detected);
            } catch (bx1 | ww1 e) {
                // An error from the first attempt takes priority. e surfaces only if the first
                // attempt gave no result without throwing.
                if (notFound != null) {
                    throw notFound;
                }
                if (formatError != null) {
                    throw formatError;
                }
                throw e;
            }
        }
        // Points are reported only when the hints carry a NEED_RESULT_POINT_CALLBACK entry.
        if (map != null) {
            jx1 resultPointCallback = (jx1) map.get(tw1.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                int length = points.length;
                for (int i = 0; i < length; i++) {
                    resultPointCallback.a(points[i]);
                }
            }
        }
        gx1 result = new gx1(decoded.h(), decoded.e(), decoded.c(), points, pw1.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoded.a();
        // Each metadata entry is added only when the decoder supplied it.
        if (byteSegments != null) {
            result.h(hx1.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoded.b();
        if (errorCorrectionLevel != null) {
            result.h(hx1.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }

    @Override // unnamed.ex1
    public gx1 b(rw1 image) throws bx1, ww1 {
        // With no hints, no point callback is made.
        return a(image, null);
    }

    @Override // unnamed.ex1
    public void c() {
    }
}
