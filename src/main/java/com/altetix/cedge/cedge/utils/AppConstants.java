package com.altetix.cedge.cedge.utils;

/**
 * The threat detector's configuration: this app's package, the signing-certificate hashes it accepts, the
 * support address it reports to, the installers it allows, and whether it runs in debug mode.
 */
public class AppConstants {
    public static final String packageName = "com.altetix.cedge.cedge";
    public static final String[] signatureHashes = {};
    public static final String supportEmail = "support@bank.example";
    public static final String[] allowedInstallers = {"com.android.vending"};
    public static final boolean debugEnabled = false;
}
