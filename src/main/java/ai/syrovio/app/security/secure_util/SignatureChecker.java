/*
 * Lists one SHA-256 hex hash for each certificate returned with GET_SIGNATURES.
 */
package ai.syrovio.app.security.secure_util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The SHA-256 hashes (upper-case hex) of the certificates an installed package is signed with.
 */
public class SignatureChecker {

    public List<String> getSignatures(PackageManager packageManager, String packageName) {
        List<String> hashes = new ArrayList<>();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (Signature signature : info.signatures) {
                StringBuilder hex = new StringBuilder();
                // digest() also resets the MessageDigest, so one instance serves each certificate
                // in turn. Each byte becomes two upper-case hex digits, so 0x0a gives 0A.
                for (byte b : digest.digest(signature.toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
                hashes.add(hex.toString());
            }
        } catch (Exception e) {
            // Any failure, such as a package that is not installed, yields null rather than a
            // partial list.
            return null;
        }
        return hashes;
    }
}
