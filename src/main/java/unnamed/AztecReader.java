/*
 * Decodes an Aztec symbol from a binary bitmap with ZXing's Detector and Decoder. It tries
 * detection once with detect(false), and if that gives no decoded result it tries again with
 * detect(true) on the same Detector. The corner points from the attempt that succeeded go to an
 * optional point-callback hint and into the Result, together with the text, raw bytes and any
 * byte-segment or error-correction metadata. No state is kept between calls.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

import java.util.List;
import java.util.Map;

public final class AztecReader implements Reader {
    @Override // com.google.zxing.Reader
    public Result decode(BinaryBitmap image, Map<DecodeHintType, ?> map) throws NotFoundException, FormatException {
        Detector detector = new Detector(image.getBlackMatrix());
        // Stays null unless both detection and decoding of the first pass succeed, so null is what
        // triggers the second pass.
        DecoderResult decoded = null;
        ResultPoint[] points = null;
        // After the first pass, at most one of these two holds that pass's exception; both are
        // null when it succeeded.
        NotFoundException notFound;
        FormatException formatError;
        try {
            AztecDetectorResult detected = detector.detect(false);
            points = detected.getPoints();
            decoded = new Decoder().decode(detected);
            notFound = null;
            formatError = null;
        } catch (NotFoundException e) {
            notFound = e;
            formatError = null;
        } catch (FormatException e) {
            formatError = e;
            notFound = null;
        }
        if (decoded == null) {
            // second attempt with the flag set; the first failure wins if both fail
            try {
                AztecDetectorResult detected = detector.detect(true);
                points = detected.getPoints();
                decoded = new Decoder().decode(detected);
            } catch (NotFoundException | FormatException e) {
                if (notFound != null) {
                    throw notFound;
                }
                if (formatError != null) {
                    throw formatError;
                }
                throw e;
            }
        }
        if (map != null) {
            ResultPointCallback resultPointCallback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                // points cannot be null here because each pass assigns it before calling decode,
                // so it comes from the same pass that set decoded.
                int length = points.length;
                for (int i = 0; i < length; i++) {
                    resultPointCallback.foundPossibleResultPoint(points[i]);
                }
            }
        }
        Result result = new Result(decoded.getText(), decoded.getRawBytes(), decoded.getNumBits(), points, BarcodeFormat.AZTEC, System.currentTimeMillis());
        List<byte[]> byteSegments = decoded.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String errorCorrectionLevel = decoded.getECLevel();
        if (errorCorrectionLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
        }
        return result;
    }

    @Override // com.google.zxing.Reader
    public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override // com.google.zxing.Reader
    public void reset() {
    }
}
