package unnamed;

import java.util.Map;

/**
 * Decodes a MaxiCode from its bits.
 */
public final class MaxiCodeReader {

  private final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);

  /**
   * Reads and error-corrects the codewords of a MaxiCode and decodes them.
   *
   * @return a representation of the decoded MaxiCode
   * @throws StacklessException if the mode of the MaxiCode is not supported
   * @throws ChecksumException if error correction fails
   */
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws StacklessException, ChecksumException {
    byte[] codewords = new BitMatrixExtractor(image).extract();

    // The first 20 codewords are 10 data plus 10 error-correction codewords, corrected as one
    // block before the mode is read from the low four bits of codeword 0.
    correctErrors(codewords, 0, 10, 10, 0);
    int mode = codewords[0] & 0x0F;
    byte[] datawords;
    switch (mode) {
      case 2:
      case 3:
      case 4:
        // The part from codeword 20 on is interleaved: pass 1 corrects the even offsets and pass 2
        // the odd ones, each with half the EC words (84+40 gives two blocks of 62 with 20 EC
        // each).
        correctErrors(codewords, 20, 84, 40, 1);
        correctErrors(codewords, 20, 84, 40, 2);
        // 10 primary data codewords plus 84 secondary data codewords.
        datawords = new byte[94];
        break;
      case 5:
        correctErrors(codewords, 20, 68, 56, 1);
        correctErrors(codewords, 20, 68, 56, 2);
        // 10 primary data codewords plus 68 secondary data codewords.
        datawords = new byte[78];
        break;
      default:
        throw StacklessException.getInstance();
    }

    System.arraycopy(codewords, 0, datawords, 0, 10);
    // Skips codewords 10 to 19, the primary error-correction words.
    System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

    return DecodedBitStreamParser.decode(datawords, mode);
  }

  private void correctErrors(byte[] codewordBytes,
                             int start,
                             int dataCodewords,
                             int ecCodewords,
                             int mode) throws ChecksumException {
    int codewords = dataCodewords + ecCodewords;

    // in EEC mode, only use every second codeword for EC
    int divisor = mode == 0 ? 1 : 2;

    // In modes 1 and 2 the total must be even, e.g. 124 / 2 = 62.
    int[] codewordsInts = new int[codewords / divisor];

    for (int i = 0; i < codewords; i++) {
      if (mode == 0 || i % 2 == (mode - 1)) {
        codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
      }
    }

    try {
      decoder.decode(codewordsInts, ecCodewords / divisor);
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }

    // Only data positions are written back; EC codewords keep their uncorrected values.
    for (int i = 0; i < dataCodewords; i++) {
      if (mode == 0 || i % 2 == (mode - 1)) {
        codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
      }
    }
  }

}
