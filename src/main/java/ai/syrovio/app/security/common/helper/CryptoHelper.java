/*
 * Decrypts byte arrays with AES in CTR mode and reads whole streams into memory. decrypt rebuilds
 * the static key spec and Cipher from a hex key on every call, then runs doFinal over the data in
 * one pass. getKey supplies the key string from NativeInteractor. cipher and skeySpec are static,
 * so every caller of the shared instance uses the same Cipher object, reinitialized on each call.
 */
package ai.syrovio.app.security.common.helper;

import ai.syrovio.app.security.remote.HexCodec;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoHelper {
    public static final CryptoHelper instance = new CryptoHelper();

    private static Cipher cipher = null;
    private static SecretKeySpec skeySpec;

    private CryptoHelper(){
    }

    /**
     * Failures here, such as a malformed hex key, are only logged, not thrown. If this fails
     * before cipher has ever been created, the null check in decrypt then throws.
     */
    private void initCipher(String hexKey) {
        try {
            skeySpec = new SecretKeySpec(HexCodec.hexToBytes(hexKey), "AES");
            cipher = Cipher.getInstance("AES/CTR/NoPadding");
            Cipher cipher2 = cipher;
            if (cipher2 != null) {
                cipher2.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[16]));
            }
        } catch (Exception e) {
            Log.e("TAG", Intrinsics.stringPlus("Error decryptAES 2: ", e));
        }
    }


    /**
     * CTR with NoPadding gives output the same length as the input, so a 100-byte resource
     * decrypts to 100 bytes. BadPaddingException becomes a plain Exception, and every throwable
     * leaves through sneakyThrow with no throws clause.
     */
    public final byte[] decrypt(byte[] data, String decryptionkey) {
        Intrinsics.checkNotNullParameter(decryptionkey, "decryptionKey");
        try {
            try {
                initCipher(decryptionkey);
                Cipher cipher2 = cipher;
                Intrinsics.checkNotNull(cipher2);
                return cipher2.doFinal(data);
            } catch (BadPaddingException unused) {
                throw new Exception("Invalid input String");
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The key string comes from NativeInteractor.str31. It must be hex, since initCipher parses it
     * with HexCodec.
     */
    public final String getKey() {
        return NativeInteractor.INSTANCE.str31();
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, and an empty stream yields an
     * empty array. The caller keeps ownership of the stream, which this method does not close.
     */
    public final byte[] readStream(InputStream inputStream) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
