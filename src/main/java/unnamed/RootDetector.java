/*
 * Three independent root checks whose search targets come from NativeInteractor; each returns true
 * when it finds a match. detect returns the same instance so that calls can be chained.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

import ai.syrovio.app.security.common.helper.ContextHolder;
import ai.syrovio.app.security.common.helper.NativeInteractor;
import ai.syrovio.app.security.common.helper.ShellCommandRunner;

/**
 * Root checks of the security SDK. The names of what it looks for come from the SDK's native part.
 */
public class RootDetector {

    public RootDetector detect() {
        return this;
    }

    public boolean magiskSpecificChecks() {
        // Any output from the command counts as a match; empty output means no root found.
        return !ShellCommandRunner.execute(NativeInteractor.INSTANCE.magiskcommand(), true).isEmpty();
    }

    public boolean checkBusyBox() {
        String binary = NativeInteractor.INSTANCE.binaryBusyBox();
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        // Each PATH directory is tested for the binary; for example, "/system/bin:/sbin" tests
        // both directories. A missing PATH returns false.
        for (String dir : path.split(":")) {
            if (new File(dir, binary).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean detectRootCloaking() {
        Context context = ContextHolder.getContextOrNull();
        // Without a held context no package can be queried, so the check reports false.
        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : NativeInteractor.INSTANCE.knownRootCloakingPackages()) {
            try {
                // An uninstalled package throws NameNotFoundException, so reaching the return
                // means at least one listed package is installed.
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
