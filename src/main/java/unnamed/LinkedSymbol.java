package unnamed;

import com.google.zxing.common.BitArray;

/**
 * One piece of an Aztec encoding in progress (after ZXing's aztec Token): a run of bits, or a
 * binary-shift run of input bytes. Each piece links back to the one before it.
 */
abstract class LinkedSymbol {

  static final LinkedSymbol EMPTY = new Bits(null, 0, 0);

  private final LinkedSymbol previous;

  LinkedSymbol(LinkedSymbol previous) {
    this.previous = previous;
  }

  final LinkedSymbol getPrevious() {
    return previous;
  }

  final LinkedSymbol add(int value, int bitCount) {
    return new Bits(this, value, bitCount);
  }

  final LinkedSymbol addBinaryShift(int start, int byteCount) {
    return new BinaryShift(this, start, byteCount);
  }

  abstract void appendTo(BitArray bitArray, byte[] text);

  private static final class Bits extends LinkedSymbol {
    private final int value;
    private final int bitCount;

    Bits(LinkedSymbol previous, int value, int bitCount) {
      super(previous);
      this.value = value;
      this.bitCount = bitCount;
    }

    @Override
    void appendTo(BitArray bitArray, byte[] text) {
      bitArray.appendBits(value, bitCount);
    }
  }

  private static final class BinaryShift extends LinkedSymbol {
    private final int start;
    private final int byteCount;

    BinaryShift(LinkedSymbol previous, int start, int byteCount) {
      super(previous);
      this.start = start;
      this.byteCount = byteCount;
    }

    @Override
    void appendTo(BitArray bitArray, byte[] text) {
      for (int i = 0; i < byteCount; i++) {
        // A header (B/S code 31 and the length) goes before the first byte; a run of 32 to 62 bytes
        // is sent as two runs, so a second header goes before byte 31.
        if (i == 0 || (i == 31 && byteCount <= 62)) {
          bitArray.appendBits(31, 5);
          if (byteCount > 62) {
            bitArray.appendBits(byteCount - 31, 16);
          } else if (i == 0) {
            bitArray.appendBits(Math.min(byteCount, 31), 5);
          } else {
            bitArray.appendBits(byteCount - 31, 5);
          }
        }
        bitArray.appendBits(text[start + i], 8);
      }
    }
  }
}
