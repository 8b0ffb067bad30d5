package unnamed;

/**
 * Decodes one UTF-8 sequence of two, three or four bytes into UTF-16 chars written into a caller's
 * array at resultPos. Malformed input throws InvalidBufferException. handleFourBytes writes two
 * chars, so resultPos + 1 must also be in range.
 */
final class Utf8Decoder {
    static void handleTwoBytes(byte byte1, byte byte2, char[] resultArr, int resultPos) throws InvalidBufferException {
        // Values below -62 cover the overlong leads 0xC0 and 0xC1 and every continuation byte.
        // Example: C3 A9 gives (3 << 6) | 0x29 = 0xE9.
        if (byte1 < -62 || isNotContinuation(byte2)) {
            throw InvalidBufferException.invalidUtf8();
        }
        resultArr[resultPos] = (char) ((byte1 & 0x1f) << 6 | byte2 & 0x3f);
    }

    static void handleThreeBytes(byte byte1, byte byte2, byte byte3, char[] resultArr, int resultPos) throws InvalidBufferException {
        // Lead 0xE0 needs a second byte of at least 0xA0, and lead 0xED needs one below 0xA0.
        if (!isNotContinuation(byte2)) {
            // Reject overlong encodings and UTF-16 surrogate code points.
            if (byte1 == -32) {
                if (byte2 < -96) {
                    throw InvalidBufferException.invalidUtf8();
                }
                byte1 = -32;
            }
            if (byte1 == -19) {
                if (byte2 >= -96) {
                    throw InvalidBufferException.invalidUtf8();
                }
                byte1 = -19;
            }
            if (!isNotContinuation(byte3)) {
                resultArr[resultPos] = (char) ((byte1 & 0xf) << 12 | (byte2 & 0x3f) << 6 | byte3 & 0x3f);
                return;
            }
        }
        throw InvalidBufferException.invalidUtf8();
    }

    static void handleFourBytes(byte byte1, byte byte2, byte byte3, byte byte4, char[] resultArr, int resultPos) throws InvalidBufferException {
        // The shift-and-add test is zero only when the lead and second byte start a code point
        // from U+10000 to U+10FFFF. For example, F0 80 and F4 90 both fail it.
        if (isNotContinuation(byte2) || (byte1 << 28) + (byte2 + 112) >> 30 != 0 || isNotContinuation(byte3) || isNotContinuation(byte4)) {
            throw InvalidBufferException.invalidUtf8();
        }
        // Example: F0 9F 98 80 gives 0x1F600. Its high char is (0x1F600 >>> 10) + 55232 = 0xD83D.
        int codePoint = (byte1 & 7) << 18 | (byte2 & 0x3f) << 12 | (byte3 & 0x3f) << 6 | byte4 & 0x3f;
        // Split the code point into a UTF-16 surrogate pair.
        resultArr[resultPos] = (char) ((codePoint >>> 10) + 55232);
        // Low char for that example: (0x1F600 & 0x3FF) = 0x200, and 0x200 + 56320 = 0xDE00.
        resultArr[resultPos + 1] = (char) ((codePoint & 0x3ff) + 56320);
    }

    /**
     * Non-negative bytes are ASCII 0..127 and each decodes to a char on its own.
     */
    static boolean isOneByte(byte b) {
        return b >= 0;
    }

    // Continuation bytes lie in the range -128..-65.
    static boolean isNotContinuation(byte byte0) {
        return byte0 > -65;
    }

}
