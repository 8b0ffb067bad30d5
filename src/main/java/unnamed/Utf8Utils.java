package unnamed;

/**
 * UTF-8 helpers.
 */
final class Utf8Utils {

    private Utf8Utils() {
    }

    /**
     * The state of the incomplete character that starts at input[offset - 1] and runs to limit:
     * its bytes packed with the first in the lowest byte, or -1 where they can't start one.
     */
    static int incompleteStateFor(byte[] input, int offset, int limit) {
        int byte1 = input[offset - 1];
        switch (limit - offset) {
            case 0:
                return byte1 > (byte) 0xF4 ? -1 : byte1;
            case 1:
                return incompleteStateFor(byte1, input[offset]);
            case 2:
                return incompleteStateFor(byte1, input[offset], input[offset + 1]);
            default:
                throw new AssertionError();
        }
    }

    private static int incompleteStateFor(int byte1, int byte2) {
        return (byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF) ? -1 : byte1 ^ (byte2 << 8);
    }

    private static int incompleteStateFor(int byte1, int byte2, int byte3) {
        return (byte1 > (byte) 0xF4 || byte2 > (byte) 0xBF || byte3 > (byte) 0xBF)
                ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
}
