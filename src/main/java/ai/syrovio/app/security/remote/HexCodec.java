package ai.syrovio.app.security.remote;

/**
 * Hex text to bytes, for the SDK's keys.
 */
public final class HexCodec {
    private HexCodec() {
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
