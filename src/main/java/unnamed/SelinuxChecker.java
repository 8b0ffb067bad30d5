/*
 * Reports enforcing only when the first line of the kernel's enforce file is exactly "1"; "0", a
 * missing file or a read failure all give false.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads whether SELinux enforces on this device.
 */
public final class SelinuxChecker {
    private SelinuxChecker() {
    }

    public static boolean isSelinuxFlagInEnabled() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/fs/selinux/enforce"))) {
            return "1".equals(reader.readLine());
        } catch (Exception e) {
            return false;
        }
    }
}
