// Stand-in for fingerprintjs-android's com.fingerprintjs.android.fingerprint.Fingerprinter (served on
// jitpack only, not on Maven Central): just its Version enum, which the signal fragments in unnamed
// (StringValue, StringValueOption, FixedStringSource, PairListValue, VersionChecks) name.
package com.fingerprintjs.android.fingerprint;

public final class Fingerprinter {

    private Fingerprinter() {
    }

    /** The fingerprinting algorithm versions; a signal is used from the version it was added in. */
    public enum Version {
        V_1(1),
        V_2(2);

        private final int intValue;

        Version(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }
}
