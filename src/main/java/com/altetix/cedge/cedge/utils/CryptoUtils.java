package com.altetix.cedge.cedge.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request and storage cipher. identity(salt, key) sets the key material (key = SecurityUtils.buildKey of the
 * signing-certificate hash, salt = the stored AppPreferences.getAndroidId value); encryptWithSalt and
 * decryptPayload then use it: AES/CBC/PKCS5Padding, the AES key from SHA-256 of key and salt, the IV from
 * SHA-256 of the salt, the result in Base64.
 */
public class CryptoUtils {

    private static final String REDACTED_KEY = "DECRYPTION_KEY_PLACEHOLDER";
    private static String keyMaterial = "";

    public static String identity(String salt, String key) {
        keyMaterial = key == null ? "" : key;
        return salt;
    }

    /** Null for null text (nothing stored yet); throws IllegalStateException when the cipher fails. */
    public String encryptWithSalt(String plainText, String salt) {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, keyMaterial, salt);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null for null text (nothing stored yet); throws IllegalStateException for text this key did not encrypt. */
    public String decryptPayload(String cipherText, String salt) {
        if (cipherText == null) {
            return null;
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE, keyMaterial, salt);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts a constant encrypted with a fixed key (prefix) instead of the identity key. The key of the app's
     * header credentials is not in this source: its place holds "DECRYPTION_KEY_PLACEHOLDER", and with that
     * placeholder the constant is returned as it stands (the stand-in server accepts any credentials).
     */
    public static String decryptPrefixed(String cipherText, String prefix) throws Exception {
        if (REDACTED_KEY.equals(prefix)) {
            return cipherText;
        }
        Cipher cipher = cipher(Cipher.DECRYPT_MODE, prefix, prefix);
        return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
    }

    public String encodeBase64(String text) {
        return Base64.getEncoder().encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
    }

    private static Cipher cipher(int mode, String key, String salt) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] aesKey = sha.digest((key + salt).getBytes(StandardCharsets.UTF_8));
        byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
