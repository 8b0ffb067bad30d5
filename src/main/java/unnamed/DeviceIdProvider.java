package unnamed;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeviceIdProvider implements DeviceIdSource {
    public static final Companion Companion = new Companion();
    public static DeviceIdProvider instance;

    public com.fingerprintjs.android.fingerprint.d fingerprint;
    /**
     * Counted down once by each of the two callbacks below, so waiters are released after both
     * the fingerprint and the request ID have arrived, or after at most 5 seconds.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(2);
    public String requestId;

    public static final class Companion {
        public final DeviceIdProvider getOrCreate(Context context) {
            Intrinsics.checkNotNullParameter(context, StringDecryptor.decrypt("03A90BD8207671"));
            // Double-checked: the lock is only taken while no instance exists, and the second
            // check inside it keeps two racing callers from both constructing one.
            if (DeviceIdProvider.getInstance() == null) {
                synchronized (DeviceIdProvider.Companion) {
                    if (DeviceIdProvider.instance == null) {
                        // Construction starts both asynchronous requests, so they are issued once
                        // for the shared instance.
                        DeviceIdProvider.instance = new DeviceIdProvider(context);
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            DeviceIdProvider deviceIdProvider = DeviceIdProvider.instance;
            Intrinsics.checkNotNull(deviceIdProvider);
            return deviceIdProvider;
        }
    }

    public DeviceIdProvider(Context context) {
        try {
            com.fingerprintjs.android.fingerprint.e fingerprinter = com.fingerprintjs.android.fingerprint.f.a(context);
            // The same version is passed to both requests.
            com.fingerprintjs.android.fingerprint.e.b version = com.fingerprintjs.android.fingerprint.e.b.V_3;
            final class FingerprintCallback extends Lambda implements Function1 {
                public final void onResult(com.fingerprintjs.android.fingerprint.d result) {
                    Intrinsics.checkNotNullParameter(result, StringDecryptor.decrypt("12A316D9297A"));
                    DeviceIdProvider.setFingerprint(DeviceIdProvider.this, result);
                    DeviceIdProvider.this.readyLatch.countDown();
                }

                @Override
                public Object invoke(Object o) {
                    onResult((com.fingerprintjs.android.fingerprint.d) o);
                    return Unit.INSTANCE;
                }

                public FingerprintCallback() {
                    super(1);
                }
            }
            fingerprinter.a(version, new FingerprintCallback());
            final class RequestIdCallback extends Lambda implements Function1 {
                public final void onResult(String requestId) {
                    Intrinsics.checkNotNullParameter(requestId, StringDecryptor.decrypt("12A316D9297A"));
                    DeviceIdProvider.setRequestId(DeviceIdProvider.this, requestId);
                    DeviceIdProvider.this.readyLatch.countDown();
                }

                @Override
                public Object invoke(Object o) {
                    onResult((String) o);
                    return Unit.INSTANCE;
                }

                public RequestIdCallback() {
                    super(1);
                }
            }
            // The request ID arrives through this callback; the two null arguments are left to the
            // callee's own handling.
            com.fingerprintjs.android.fingerprint.e.e(fingerprinter, version, null, null, new RequestIdCallback(), 6, null);
        } catch (Exception e) {
            StringDecryptor.decrypt("24A313C5266B4CED8B06306F77A4F7BBCF");
            StringDecryptor.decrypt("35A804CE296B25FD8148236365EDF4A0D2A9741730584C0E004356F33C583E6E01A806C96B");
            // Release every waiting caller, since the callbacks will never arrive.
            long j = 0;
            // Runs countDown count + 1 times, e.g. 3 calls for a count of 2. A call at zero has no
            // effect, so the extra one is harmless and the latch always ends open.
            long count = this.readyLatch.getCount() - 0;
            if (count >= 0) {
                while (true) {
                    this.readyLatch.countDown();
                    if (j != count) {
                        j++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    public static final void setRequestId(DeviceIdProvider deviceIdProvider, String requestId) {
        deviceIdProvider.requestId = requestId;
    }

    public static final DeviceIdProvider getInstance() {
        return instance;
    }

    @Override
    public String getVisitorId() {
        try {
            // The latch opens only after both callbacks or the failure path, so this can also wait
            // for the request ID, for at most 5 seconds. If the constructor failed or no
            // fingerprint arrived in time, the field stays null and null is returned.
            if (this.fingerprint == null) {
                this.readyLatch.await(5, TimeUnit.SECONDS);
            }
            com.fingerprintjs.android.fingerprint.d result = this.fingerprint;
            if (result != null) {
                return result.a();
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getRequestId() {
        try {
            // Waits until both callbacks arrive or the failure path opens the latch, for at most 5
            // seconds. Returns null if the request never succeeded.
            if (this.requestId == null) {
                this.readyLatch.await(5, TimeUnit.SECONDS);
            }
            return this.requestId;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getAlternateId() {
        try {
            // Same bounded wait as getVisitorId. Returns null when no fingerprint was delivered.
            if (this.fingerprint == null) {
                this.readyLatch.await(5, TimeUnit.SECONDS);
            }
            com.fingerprintjs.android.fingerprint.d result = this.fingerprint;
            if (result != null) {
                return result.b();
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String toString() {
        // Each getter may be called twice and may block until both results arrive (at most 5
        // seconds each), so toString can block too.
        StringBuilder append = new StringBuilder().append(StringDecryptor.decrypt("42A200DA2C6D60C08A4A7E7D1BEDB2E99CEE3147214441121B4F409A31147738")).append(getVisitorId() == null ? StringDecryptor.bytesToString(StringDecryptor.hexToBytes("4D")) : getVisitorId()).append(StringDecryptor.bytesToString(StringDecryptor.hexToBytes("42EA6F8C652E25A9CE4A296375A4F38DCEA3335F62"))).append(getAlternateId() == null ? StringDecryptor.bytesToString(StringDecryptor.hexToBytes("4D")) : getAlternateId()).append(StringDecryptor.bytesToString(StringDecryptor.hexToBytes("42EA6F8C652E25A9CE4A226F7FAAF7BBCCBC780B347C16424E04"))).append(getRequestId() == null ? StringDecryptor.bytesToString(StringDecryptor.hexToBytes("4D")) : getRequestId()).append(StringDecryptor.bytesToString(StringDecryptor.hexToBytes("42CC")));
        String sb = append.toString();
        Intrinsics.checkNotNullExpressionValue(sb, StringDecryptor.bytesToString(StringDecryptor.hexToBytes("02B30CC0216B77A79A07177263A4FCAE94E7")));
        return sb;
    }

    public static final void setFingerprint(DeviceIdProvider deviceIdProvider, com.fingerprintjs.android.fingerprint.d fingerprint) {
        deviceIdProvider.fingerprint = fingerprint;
    }

    // Rethrows any throwable (such as InterruptedException) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
