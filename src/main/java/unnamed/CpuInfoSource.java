package unnamed;

import java.util.Map;

/**
 * The CPU signals of the device fingerprint (after fingerprintjs-android's CpuInfoProvider).
 */
public interface CpuInfoSource {

    CpuDetails getCpuDetails();

    Map<String, String> getCpuInfoMapLazy();

    String getAbi();

    int getCoreCount();
}
