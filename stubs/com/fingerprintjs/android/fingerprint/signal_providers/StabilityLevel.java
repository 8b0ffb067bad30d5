// Stand-in for fingerprintjs-android's StabilityLevel (served on jitpack only, not on Maven Central):
// how stable a fingerprinting signal is; the signal fragments in unnamed name OPTIMAL and UNIQUE.
package com.fingerprintjs.android.fingerprint.signal_providers;

public enum StabilityLevel {
    OPTIMAL,
    UNIQUE
}
