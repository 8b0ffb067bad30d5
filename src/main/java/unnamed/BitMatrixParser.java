package unnamed;

/**
 * Parsing the BitMatrix
 */
final class BitMatrixParser {

  private final BinaryBitmap bitMatrix;
  private Version parsedVersion;
  private FormatInformation parsedFormatInfo;
  private boolean mirror;

  /**
   * BitMatrixParser, parse bit matrix and solve Version and Format Information
   *
   * @param bitMatrix {@link BinaryBitmap} of QR Code
   */
  BitMatrixParser(BinaryBitmap bitMatrix) throws StacklessException {
    int dimension = bitMatrix.getWidth();
    // QR sizes are 17 + 4 × version, so valid widths are 21, 25, 29, …; each leaves remainder 1
    // mod 4 (25 & 3 == 1).
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw StacklessException.getInstance();
    }
    this.bitMatrix = bitMatrix;
  }

  /**
   * Read bit, if bit is True, then bits shift left and add 1
   *
   * @param i x
   * @param j y
   * @param bits bits read
   * @return new bits
   */
  private int appendBit(int i, int j, int bits) {
    boolean bit;
    // When mirrored, x and y are swapped, so the same read loops work on a transposed symbol.
    if (mirror) {
      bit = bitMatrix.get(j, i);
    } else {
      bit = bitMatrix.get(i, j);
    }
    if (bit) {
      // bits shift left and add 1
      return bits << 1 | 0x1;
    } else {
      // bits shift left
      return bits << 1;
    }
  }

  /**
   * Swaps each pair above the diagonal once: x starts at y + 1, so the diagonal stays put and no
   * pair is swapped back. A pair is swapped by flipping both cells only when they differ.
   */
  void transpose() {
    // Transpose
    final int height = bitMatrix.getHeight();
    final int width = bitMatrix.getWidth();
    for (int y = 0; y < height; y++) {
      for (int x = y + 1; x < width; x++) {
        if (bitMatrix.get(y, x) != bitMatrix.get(x, y)) {
          bitMatrix.flip(x, y);
          bitMatrix.flip(y, x);
        }
      }
    }
  }

  /**
   * read qr code data words
   *
   * @return data words
   * @throws StacklessException if the format, version or codeword count cannot be read
   */
  byte[] readCodewords() throws StacklessException {
    // The format info must be read first because the data mask index comes from it.
    FormatInformation formatInfo = readFormatInformation();
    Version version = readVersion();

    // Unmask
    DataMask dataMask = DataMask.values()[formatInfo.getDataMask()];
    int dimension = bitMatrix.getWidth();
    dataMask.unmaskBitMatrix(bitMatrix, dimension);

    // Build Function Pattern
    BinaryBitmap functionPattern = version.buildFunctionPattern();

    boolean readingUp = true;
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;
    // read codeword (type byte) in reverse direction, from column right to left
    for (int j = dimension - 1; j > 0; j -= 2) {
      // Column 6 is skipped, so this pair becomes columns 5 and 4.
      if (j == 6) j--;

      // read from for up direction, and then from down to up direction
      for (int count = 0; count < dimension; count++) {
        // Each pair of columns is read as a zigzag: bottom to top, then top to bottom on the next
        // pair.
        int i = readingUp ? dimension - 1 - count : count;
        //to read 2 columns
        for (int col = 0; col < 2; col++) {
          //current bit's x
          int column = j - col;
          // jump over function pattern
          if (!functionPattern.get(column, i)) {
            bitsRead++;
            currentByte <<= 1;
            // read current bit
            if (bitMatrix.get(column, i)) {
              currentByte |= 1;
            }
            // if read all bits, then write to result
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      // read from for up direction, and then from down to up direction in next interaction
      readingUp ^= true;
    }
    // Every codeword slot must be filled. A leftover of fewer than 8 bits is dropped.
    if (resultOffset != version.getTotalCodewords()) {
      throw StacklessException.getInstance();
    }
    return result;
  }

  /**
   * The result is kept until setMirror clears it.
   */
  FormatInformation readFormatInformation() throws StacklessException {
    if (parsedFormatInfo != null) {
      return parsedFormatInfo;
    }

    // Read top-left format info bits

    int formatInfo = 0;
    // for i <= 5, i = x
    for (int i = 0; i < 6; i++) {
      formatInfo = appendBit(i, 8, formatInfo);
    }
    // formatInfo = formatInfo + bit of element(7, 8)
    formatInfo = appendBit(7, 8, formatInfo);
    // formatInfo = formatInfo + bit of element(8, 8)
    formatInfo = appendBit(8, 8, formatInfo);
    // formatInfo = formatInfo + bit of element(8, 7)
    formatInfo = appendBit(8, 7, formatInfo);
    // for i <= 5, i=y
    for (int j = 5; j >= 0; j--) {
      formatInfo = appendBit(8, j, formatInfo);
    }

    // Read the top-right/bottom-left pattern too
    int dimension = bitMatrix.getWidth();
    // Reads 7 bits from column 8 (rows dimension-1 down to dimension-7) and then 8 bits from row
    // 8. That gives 15 bits, the same count as the first copy (6 + 3 + 6).
    int dimensionMinus6 = dimension - 7;
    int jMin = dimension - 1;
    int sndFormatInfo = 0;
    for (int j = jMin; j >= dimensionMinus6; j--) {
      sndFormatInfo = appendBit(8, j, sndFormatInfo);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      sndFormatInfo = appendBit(i, 8, sndFormatInfo);
    }

    // Both copies are passed together. Null means neither could be decoded.
    parsedFormatInfo = FormatInformation.decodeFormatInformation(formatInfo, sndFormatInfo);
    if (parsedFormatInfo == null) {
      throw StacklessException.getInstance();
    }
    return parsedFormatInfo;
  }

  Version readVersion() throws StacklessException {
    if (parsedVersion != null) {
      return parsedVersion;
    }

    int dimension = bitMatrix.getWidth();
    // (dimension - 17) / 4 gives the version, e.g. 45 → 7. Versions up to 6 are derived from the
    // size alone and not stored in parsedVersion.
    int provisionalVersion = (dimension - 17) / 4;
    if (provisionalVersion <= 6) {
      return Version.getVersionForNumber(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall

    int versionBits = 0;
    // Columns dimension-11 to dimension-9 over rows 0 to 5 give 18 bits.
    int ijMin = dimension - 11;
    // Read Version Info
    // for i < 6
    for (int i = 5; i >= 0; i--) {
      // for j in [ijMin, dimension - 9]
      for (int j = dimension - 9; j >= ijMin; j--) {
        // versionBits = bitRead(element(j, i))
        versionBits = appendBit(j, i, versionBits);
      }
    }

    Version theParsedVersion = Version.decodeVersionInformation(versionBits);
    // A decoded version is kept only if its size matches the matrix; otherwise the other block is
    // tried.
    if (theParsedVersion != null && theParsedVersion.getDimension() == dimension) {
      parsedVersion = theParsedVersion;
      return parsedVersion;
    }

    // Hmm, failed. Try bottom left: 6 wide by 3 tall
    // Read Version Info
    versionBits = 0;
    // for i < 6
    for (int i = 5; i >= 0; i--) {
      // for j in [ijMin, dimension - 9]
      for (int j = dimension - 9; j >= ijMin; j--) {
        // versionBits = bitRead(element(i, j))
        versionBits = appendBit(i, j, versionBits);
      }
    }

    theParsedVersion = Version.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimension() == dimension) {
      parsedVersion = theParsedVersion;
      return parsedVersion;
    }
    throw StacklessException.getInstance();
  }

  /**
   * Does nothing until the format info has been read.
   */
  void unmask() {
    if (parsedFormatInfo == null) {
      return;
    }
    DataMask dataMask = DataMask.values()[parsedFormatInfo.getDataMask()];
    int dimension = bitMatrix.getWidth();
    dataMask.unmaskBitMatrix(bitMatrix, dimension);
  }

  /**
   * Cached results were read in the other orientation, so they are dropped.
   */
  void setMirror(boolean mirror) {
    parsedVersion = null;
    parsedFormatInfo = null;
    this.mirror = mirror;
  }
}
