/*
 * Provides helpers for device checks, string masking and formatting, TLS certificate pinning and
 * small UI tweaks. getSignatureHash hashes the app's signing certificate with SHA-256 into
 * uppercase hex, and buildKey turns a string like that into a key. SessionData chains the two
 * calls. isRooted chains three probes and stops at the first one that finds something. Each
 * install*Certificate method replaces the process-wide HttpsURLConnection defaults, so the one
 * called last decides trust and hostname checks for connections opened after it.
 */
package com.altetix.cedge.cedge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altetix.cedge.cedge.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

public class SecurityUtils {
    /**
     * Static cache written by getSignatureHash; a failed lookup returns whatever it held before,
     * which is null if no hash was ever computed.
     */
    private static String signatureHash;

    //Derives a key from every second character's letters and their distinct palindromes
    public static String buildKey(String input) {
        // Example: "a1b2c3" samples indices 0, 2 and 4 to "abc", the letter filter keeps all
        // three, and uniquePalindromes returns "abc". With a hex hash only A to F survive the
        // filter. At least one letter must remain, because uniquePalindromes reads the first
        // character.
        int length = input.length();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i = i + 2) {
            stringBuilder.append(input.charAt(i));
        }
        String output = stringBuilder.toString();
        output = output.replaceAll("[^a-zA-Z]", "");
        output = uniquePalindromes(output);
        return output;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first; the 0xFF mask turns negative
     * bytes into 0..255, so -1 gives "FF" and 10 gives "0A".
     */
    private static String bytesToHex(byte[] bytes) {
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }

        return new String(hexChars);
    }
    /**
     * Hashes each signing certificate in turn, so with several signatures the result is the hash
     * of the last one listed; any exception is swallowed and the cached field is returned.
     */
    public static String getSignatureHash(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                signatureHash = sha256Hex(signature.toByteArray());
            }
        } catch (Exception e) {
            // Suppress the exception
        }
        return signatureHash;
    }


    //Checking for Rooted Device
    private static boolean hasTestKeys() {
        String buildTags = android.os.Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        // Returns true at the first listed su binary or superuser app path that exists.
        String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSuCommand() {
        Process process = null;
        try {
            // Any line of output from which su counts as a found su. A missing which binary or any
            // other failure reaches the catch and gives false. The finally block destroys the
            // process on every path.
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            return new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    //Get Play Store Url
    public static String getPlayStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en";
    }

    //GEt APP Package Name
    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    //Generate SHa256 for App Signature
    private static String sha256Hex(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA256");
        } catch (NoSuchAlgorithmException e) {
        }
        // Digests the whole array in one update; the 32-byte digest becomes 64 hex characters.
        digest.update(data);
        return bytesToHex(digest.digest());
    }

    public static boolean isRooted() {
        // Short-circuit order means the process spawn in hasSuCommand happens only when the tag
        // and file checks found nothing.
        return hasTestKeys() || hasSuBinary() || hasSuCommand();
    }

    public static String maskDigits(String number) {
        // Drops the last four characters and replaces every remaining digit with x, so
        // "1234567890" gives "xxxxxx". Input shorter than four characters throws
        // StringIndexOutOfBoundsException.
        String maskedNumber = number.substring(0, number.length() - 4).replaceAll("[0-9]", "x");
        return maskedNumber;
    }

    /**
     * Walks the pattern sub. A # copies the next character of str, an x writes x and skips one
     * character of str, and any other character is copied without consuming str. Example: str
     * "1234" and sub "xx-##" give "xx-34".
     */
    public static String applyMask(String str, String sub) {
        StringBuilder formattedStr = new StringBuilder();
        int i = 0;
        for (int k = 0; k < sub.length(); k++) {
            char ch = sub.charAt(k);
            switch (ch) {
                case '#':
                    formattedStr.append(str.charAt(i));
                    i++;
                    break;
                case 'x':
                    formattedStr.append(ch);
                    i++;
                    break;
                default:
                    formattedStr.append(ch);
                    break;
            }
        }
        return formattedStr.toString();
    }

    private static String uniquePalindromes(String string) {
        Map<String, Integer> map = new TreeMap<>();
        int strLen = string.length();
        // Row 0 holds radii of even-length palindromes centred between stringInc positions pos-1
        // and pos, and row 1 holds radii of odd ones centred on pos. Index 0 stays 0 for the
        // mirror step.
        int[][] palindromicRadiuses = new int[2][strLen + 1];
        int pos, maxRadius;
        // The sentinels differ from each other and from every letter left by the filter in
        // buildKey, so expansion stops at both ends without bounds checks.
        String stringInc = "@" + string + "#";
        for (int i = 0; i <= 1; ++i) {
            palindromicRadiuses[i][0] = 0;
            pos = 1;
            maxRadius = 0;
            while (pos <= strLen) {
                while (stringInc.charAt(pos - maxRadius - 1) == stringInc.charAt(pos + i + maxRadius)) {
                    ++maxRadius;
                }

                palindromicRadiuses[i][pos] = maxRadius;
                int k = 1;

                // Copies mirrored radii from the left half to the next positions until a mirror
                // reaches the edge of the current palindrome; from there, expansion has to resume.
                for (; (palindromicRadiuses[i][pos - k] != (maxRadius - k)) && (k < maxRadius); ++k) {
                    palindromicRadiuses[i][pos + k] = Math.min(palindromicRadiuses[i][pos - k],
                            maxRadius - k);
                }
                // Carries over the span the next centre is known to share, so its expansion does
                // not restart at zero.
                maxRadius = Math.max(maxRadius - k, 0);
                pos += k;
            }
        }
        String trimmedString = stringInc.substring(1, stringInc.length() - 1);
        map.put(trimmedString.substring(0, 1), 1);
        int left, right;
        // stringInc index i is trimmedString index i-1. Each stored radius, counted down to 1,
        // adds its nested palindromes: even ones as substring(i-r-1, i+r-1) and odd ones as
        // substring(i-r-1, i+r). Example "aba": the odd radius 1 at i=2 adds "aba", the single
        // letters add "a" and "b", and the TreeMap joins its sorted keys into "aabab".
        for (int i = 1, radius; i < strLen; ++i) {
            for (pos = 0; pos <= 1; ++pos) {
                for (radius = palindromicRadiuses[pos][i]; radius > 0; --radius) {
                    left = i - radius - 1;
                    right = i + radius - 1;
                    map.put(trimmedString.substring(left, right + pos), 1);
                }
            }
            map.put(trimmedString.substring(i, i + 1), 1);
        }

        StringBuilder holder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            holder.append(entry.getKey());
        }
        return holder.toString();
    }

    /** A rate of interest as shown on the deposit receipts: "7.5" gives "7.5 %". */
    public static String formatRate(String rate) {
        return rate == null || rate.trim().isEmpty() ? "" : rate.trim() + " %";
    }

    public static String stripLeadingZeros(String input) {
        // "00120" gives "120", and an all-zero input such as "000" gives an empty string.
        int index = 0;
        while (index < input.length() && input.charAt(index) == '0') {
            index++;
        }
        StringBuffer stringBuffer = new StringBuffer(input);
        stringBuffer.replace(0, index, "");
        return stringBuffer.toString();
    }

    /**
     * Loads the single X.509 certificate from raw resource mobuat into an empty KeyStore as entry
     * ca. It builds a TLS SSLContext from trust managers backed by only that store. It then
     * installs that context's socket factory and a custom hostname verifier as the process-wide
     * HttpsURLConnection defaults. Exceptions are caught and logged, so a failure before the
     * defaults are set leaves the previous ones in place.
     */
    public void installMobucbCertificate(Context context) throws Exception {

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput;
            Certificate ca;
            caInput = context.getResources().openRawResource(R.raw.mobuat);
            try (InputStream caInput1 = new BufferedInputStream(caInput)) {
                ca = cf.generateCertificate(caInput1);
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    try {
                        Certificate[] hj = session.getPeerCertificates();
                        // Keeps only the first comma-separated component of the leaf certificate's
                        // subject DN, so the name is found only when CN leads the DN.
                        String l = ((X509Certificate) hj[0]).getSubjectDN().getName();
                        String l1 = l.split(",")[0];

                        if (l1.contains("CN=")) {
                            String substr = l1.trim().replaceAll("CN=","");
                            // Accepts only when the certificate name is a substring of the
                            // wildcard literal and hostMatches accepts the requested host against
                            // it. A peer without verified certificates ends in false.
                            if ("*.mobilebank.example".contains(substr) && hostMatches(hostname, substr)) {
                                return true;
                            }
                        }
                    } catch (SSLPeerUnverifiedException e) {
                    }
                    return false;
                }
            });
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            Log.i("RR", "EXCEPTION ****" + e);

        }
    }

    /**
     * Runs the same pinning sequence as installMobucbCertificate, with resource cedgedynapps and a
     * different wildcard literal, but here every exception propagates to the caller.
     */
    public void installCppsCertificate(Context context) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream caInput;
        Certificate ca;

        caInput = context.getResources().openRawResource(R.raw.cedgedynapps);
        try (InputStream caInput1 = new BufferedInputStream(caInput)) {
            ca = cf.generateCertificate(caInput1);
        }

        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                try {
                    Certificate[] hj = session.getPeerCertificates();
                    String l = ((X509Certificate) hj[0]).getSubjectDN().getName();
                    String l1 = l.split(",")[0];
                    if (l1.contains("CN=")) {
                        String substr = l1.trim().replaceAll("CN=","");
                        if ("*.paymentservice.example".contains(substr) && hostMatches(hostname, substr)) {
                            return true;
                        }
                    }
                } catch (SSLPeerUnverifiedException e) {
                }
                return false;
            }
        });
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Compares case-insensitively under Locale.ROOT. A *. pattern allows exactly one extra label:
     * for "*.b.c" the suffix is ".b.c", and "a.b.c" passes because its first dot sits where the
     * suffix starts. "x.a.b.c" and ".b.c" fail. Other patterns need an exact match, and null or
     * empty input gives false.
     */
    private static boolean hostMatches(String hostname, String name) {
        if (hostname == null || name == null || name.isEmpty()) {
            return false;
        }
        String host = hostname.toLowerCase(Locale.ROOT);
        String pattern = name.toLowerCase(Locale.ROOT);
        if (pattern.startsWith("*.")) {
            String suffix = pattern.substring(1);
            return host.endsWith(suffix) && host.length() > suffix.length()
                    && host.indexOf('.') == host.length() - suffix.length();
        }
        return host.equals(pattern);
    }

    public boolean isAdult(String dateString) {
        // Expects the day, the month and a four-digit year with no separators. SimpleDateFormat is
        // lenient by default, so out-of-range fields roll over instead of failing.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy");
        boolean isValid = true;
        try {
            java.util.Date birthdate = format.parse(dateString);
            Calendar dob = Calendar.getInstance();
            dob.setTime(birthdate);
            LocalDate localDate = LocalDate.now();
            // Calendar months start at 0, hence the +1. Period.between counts whole years, so the
            // result turns true on the 18th birthday. A null or unparsable input ends in the catch
            // and gives false.
            Period age = Period.between(
                    LocalDate.of(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH) + 1, dob.get(Calendar.DAY_OF_MONTH)),
                    localDate);
            int years = age.getYears();
            if (years < 18) {
                isValid = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isValid = false;
        }
        return isValid;
    }

    public void setButtonColor(Button buttonView, String buttonColorValue) {
        // The cast needs button_bg to inflate to a GradientDrawable, or it throws
        // ClassCastException. parseColor throws IllegalArgumentException for strings it cannot
        // parse.
        buttonView.setBackgroundResource(R.drawable.button_bg);
        GradientDrawable backgroundGradient = (GradientDrawable) buttonView.getBackground();
        backgroundGradient.setColor(Color.parseColor(buttonColorValue));
    }

    public void setStatusBarColor2(Context context, String color) {
        // setStatusBarColor exists from API 21. The context must be an Activity, or the cast
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ((Activity)context).getWindow();
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    public void disableTextSelection(EditText editText) {
        // Returning false from onCreateActionMode cancels the selection action mode, so no cut,
        // copy or paste bar appears; the two calls after it also block long-press and selection.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
    }

    public void configureTextView(Context context, TextView textView) {
    }

    /**
     * "ABC" gives "com.altetix.abc.abc".
     */
    public String buildPackageName(String formCodeValue) {
        String PackageNameValue = "com.altetix." + formCodeValue.toLowerCase() + "." + formCodeValue.toLowerCase();
        return PackageNameValue;
    }

    public File getDownloadDir(Context context) {

        File downLoadDir;
        String downloadDir;
        // From API 29 the path is the app-specific external files directory plus /Download, and
        // earlier it is the Download folder under shared external storage. Nothing is created
        // here; getOrCreateDownloadDir is the variant that calls mkdirs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadDir = context.getExternalFilesDir(null) + "/Download";
            downLoadDir = new File(downloadDir);
        } else {
            downloadDir = Environment.getExternalStorageDirectory() + "/Download";
            downLoadDir = new File(downloadDir);
        }
        return downLoadDir;
    }

    public File getOrCreateDownloadDir(Context context) {
        File downLoadDir;
        String downloadDir;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadDir = context.getExternalFilesDir(null) + "/Download";
            downLoadDir = new File(downloadDir);
            if (!downLoadDir.exists()) {
                downLoadDir.mkdirs();
            }
        } else {
            downloadDir = Environment.getExternalStorageDirectory() + "/Download";
            downLoadDir = new File(downloadDir);
            if (!downLoadDir.exists()) {
                downLoadDir.mkdirs();
            }
        }
        return downLoadDir;
    }
    public void setSpinnerKeyboardHider(Spinner spinner, Context context) {
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_UP. Returning false lets the spinner's own touch handling
                // run as well. hideKeyboard needs the context to be an Activity.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick(); // Trigger click event
                    hideKeyboard(context);
                }
                return false;
            }
        });
    }

    public void hideKeyboard(Context context) {
        // Uses the focused view's window token, so with no focused view nothing happens.
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = ((Activity)context).getCurrentFocus();
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** The app id the osta service knows this app by (its bundle id): the app's package, for any bank code. */
    public String getAppId(String bankCode) {
        return com.altetix.cedge.cedge.R.class.getPackage().getName();
    }
}
