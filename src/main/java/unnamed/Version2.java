package unnamed;

/**
 * A Data Matrix symbol version (after ZXing's datamatrix Version): its number and how its codewords
 * split into error-correction blocks (DataBlock.interleave).
 */
final class Version2 {

  private final int versionNumber;
  private final EcBlocks ecBlocks;

  Version2(int versionNumber, EcBlocks ecBlocks) {
    this.versionNumber = versionNumber;
    this.ecBlocks = ecBlocks;
  }

  int getVersionNumber() {
    return versionNumber;
  }

  EcBlocks getEcBlocks() {
    return ecBlocks;
  }

  /** The error-correction codewords per block and the groups of equally sized blocks. */
  static final class EcBlocks {
    private final int ecCodewords;
    private final EcBlockGroup[] ecBlockGroups;

    EcBlocks(int ecCodewords, EcBlockGroup... ecBlockGroups) {
      this.ecCodewords = ecCodewords;
      this.ecBlockGroups = ecBlockGroups;
    }

    int getEcCodewords() {
      return ecCodewords;
    }

    EcBlockGroup[] getEcBlockGroups() {
      return ecBlockGroups;
    }
  }

  /** count blocks of dataCodewords data codewords each. */
  static final class EcBlockGroup {
    private final int count;
    private final int dataCodewords;

    EcBlockGroup(int count, int dataCodewords) {
      this.count = count;
      this.dataCodewords = dataCodewords;
    }

    int getCount() {
      return count;
    }

    int getDataCodewords() {
      return dataCodewords;
    }
  }
}
