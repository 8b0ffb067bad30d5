package unnamed;

/**
 * <p>Implements decoding of the UPC-E format.</p>
 */
public final class UPCEReader extends UPCEANReader {

  // Parity patterns of the six digits for number system 0, indexed by check digit.
  static final int[] lPatterns = {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25};

  private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};
  /**
   * Reused across calls, so one instance must not decode two rows at once.
   */
  private final int[] counters = new int[4];

  @Override
  protected boolean i(String s) throws StacklessException {
    // The check digit is verified on the expanded UPC-A form.
    return super.i(expandUPCE(s));
  }

  @Override
  protected int[] l(BitRow row, int rowOffset)
      throws FormatException {
    return UPCEANReader.o(row, rowOffset, true, guardPattern);
  }

  @Override
  protected int m(BitRow row, int[] startRange, StringBuilder result)
      throws FormatException {
    // don't crash if the row is truncated
    int[] counters = this.counters;
    counters[0]=0;
    counters[1]=0;
    counters[2]=0;
    counters[3]=0;

    int end = row.getSize();
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    // A truncated row stops the loop with fewer than six digits, and the parity lookup below then
    // usually fails.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = UPCEANReader.k(row, counters, rowOffset, UPCEANReader.h);
      // Matches 0 to 9 are L-coded and 10 to 19 G-coded; % 10 gives the digit either way.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Digit x sets bit 5 - x, so the first digit is the high bit: G on the first three digits
        // gives 0x38.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    determineNumSysAndCheckDigit(result, lgPatternFound);

    return rowOffset;
  }

  @Override
  BarcodeFormat r() {
    return BarcodeFormat.UPC_E;
  }

  /**
   * Expands a UPC-E value back into its full, equivalent UPC-A code value.
   *
   * @param upce UPC-E code as raw pattern evaluation.
   * @return equivalent UPC-A code as string of digits
   */
  public static String expandUPCE(String upce) {
    char[] digits = new char[6];
    // The input needs at least 8 characters: the number system, six digits and the check digit.
    upce.getChars(1, 7, digits, 0);

    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char last = digits[5];
    // The last digit decides where the zeros go, e.g. "01234517" expands to "012100003457".
    switch (last) {
      case '0':
      case '1':
      case '2':
        result.append(digits, 0, 2);
        result.append(last);
        result.append("0000");
        result.append(digits, 2, 3);
        break;
      case '3':
        result.append(digits, 0, 3);
        result.append("00000");
        result.append(digits, 3, 2);
        break;
      case '4':
        result.append(digits, 0, 4);
        result.append("00000");
        result.append(digits[4]);
        break;
      default:
        result.append(digits, 0, 5);
        result.append("0000");
        result.append(last);
        break;
    }
    result.append(upce.charAt(7));
    return result.toString();
  }

  /**
   * Parity patterns of the six digits, indexed by number system (0 or 1) and check digit.
   */
  private static final int[][] numSysAndCheckDigitPatterns = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
  };

  /**
   * Finds the number system and check digit that the parity pattern of the six digits encodes,
   * prepends the number system and appends the check digit.
   *
   * @param result the decoded digits
   * @param lgPatternFound parity pattern of the six digits, one bit per digit
   */
  private static void determineNumSysAndCheckDigit(StringBuilder result, int lgPatternFound) throws FormatException {
    // The two rows are 6-bit complements, so no pattern matches both number systems.
    for (int numSys = 0; numSys <= 1; numSys++) {
      for (int d = 0; d < 10; d++) {
        if (lgPatternFound == numSysAndCheckDigitPatterns[numSys][d]) {
          result.insert(0, (char) ('0' + numSys));
          result.append((char) ('0' + d));
          return;
        }
      }
    }
    throw FormatException.a();
  }

}
