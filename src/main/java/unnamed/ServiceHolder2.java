package unnamed;

import java.util.concurrent.Callable;

/**
 * Each scheduler lives in its own holder class. The JVM builds it only when that holder is first
 * touched, which happens only when the matching Callable is invoked.
 */
public final class ServiceHolder2 {
    static final Scheduler INSTANCE;

    static final class ClockHolder {
        static final Scheduler instance = new NewThreadScheduler();

        private ClockHolder() {
        }
    }

    static final class DefaultsHolder {
        static final Scheduler instance = new ComputationScheduler();

        private DefaultsHolder() {
        }
    }

    static final class EventsFactory implements Callable<Scheduler> {
        EventsFactory() {
        }

        @Override
        public Scheduler call() throws Exception {
            return DefaultsHolder.instance;
        }
    }

    static final class LoggerHolder {
        static final Scheduler instance = new SingleScheduler();

        private LoggerHolder() {
        }
    }

    static final class ThreadHolder {
        static final Scheduler instance = new IoScheduler();

        private ThreadHolder() {
        }
    }

    static {
        // The factories are handed over as Callables, so no scheduler is built just by loading
        // this class.
        RxJavaPlugins.h(new CacheFactory());
        RxJavaPlugins.e(new EventsFactory());
        // INSTANCE comes from StorageFactory, which resolves to the IoScheduler holder. It is the
        // only factory result kept here.
        INSTANCE = RxJavaPlugins.f(new StorageFactory());
        TrampolineScheduler.d();
        RxJavaPlugins.g(new NetworkFactory());
    }

    public static Scheduler getInstance() {
        // Passes INSTANCE through RxJavaPlugins.p on every call instead of returning the field
        // directly.
        return RxJavaPlugins.p(INSTANCE);
    }

    static final class CacheFactory implements Callable<Scheduler> {
        CacheFactory() {
        }

        @Override
        public Scheduler call() throws Exception {
            return LoggerHolder.instance;
        }
    }

    static final class NetworkFactory implements Callable<Scheduler> {
        NetworkFactory() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ClockHolder.instance;
        }
    }

    static final class StorageFactory implements Callable<Scheduler> {
        StorageFactory() {
        }

        @Override
        public Scheduler call() throws Exception {
            return ThreadHolder.instance;
        }
    }
}
