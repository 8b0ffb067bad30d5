package unnamed;

/**
 * The Aztec encoder's mode tables (after ZXing's aztec HighLevelEncoder), indexed by mode: 0 UPPER,
 * 1 LOWER, 2 DIGIT, 3 MIXED, 4 PUNCT.
 */
final class ModeTables {

  static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

  /** Latch codes from one mode to another: bit count above bit 16, the code in the low 16 bits. */
  static final int[][] LATCH_TABLE = {
      {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
      {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
      {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29,
          (14 << 16) + (14 << 10) + (29 << 5) + 30},
      {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
      {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
  };

  /** Shift codes from one mode to another for a single character; -1 where there is no shift. */
  static final int[][] SHIFT_TABLE = {
      {-1, -1, -1, -1, 0, -1},
      {28, -1, -1, -1, 0, -1},
      {15, -1, -1, -1, 0, -1},
      {-1, -1, -1, -1, 0, -1},
      {-1, -1, -1, -1, -1, -1},
      {-1, -1, -1, -1, -1, -1},
  };

  private ModeTables() {
  }
}
