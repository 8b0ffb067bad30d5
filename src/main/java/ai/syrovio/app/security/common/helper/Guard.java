/*
 * Exposes one static Guard through Companion.getInstance, which reads the private static instance
 * field. That field starts out null and this class never assigns it, so callers must handle a null
 * result.
 */
package ai.syrovio.app.security.common.helper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Session;

public final class Guard {
    private static Guard instance = null;
    public static final Companion Companion = new Companion(null);

    public static final Guard access$getInstance$cp() {
        return instance;
    }

    public final Session requestSession(boolean forceRefresh) {
        throw null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Guard getInstance() {
            return Guard.access$getInstance$cp();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
