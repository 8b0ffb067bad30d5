/*
 * Installs RxJava's default single, computation, IO and new-thread schedulers through
 * RxJavaPlugins when the class is first initialised, and hands out the IO scheduler through
 * getInstance. Each scheduler lives in its own holder class, so it is constructed only when
 * RxJavaPlugins calls the matching factory.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class ServiceHolder2 {
    /**
     * The IO scheduler as returned by initIoScheduler, which may already be a replacement produced
     * by an init hook.
     */
    static final Scheduler INSTANCE;

    /**
     * Holder classes load on first access to instance, which delays building a scheduler until its
     * factory runs.
     */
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

    /**
     * This factory yields the computation scheduler; CacheFactory gives the single one,
     * StorageFactory the IO one and NetworkFactory the new-thread one.
     */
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
        RxJavaPlugins.initSingleScheduler(new CacheFactory());
        RxJavaPlugins.initComputationScheduler(new EventsFactory());
        // Only the IO result is kept; the other init results are dropped.
        INSTANCE = RxJavaPlugins.initIoScheduler(new StorageFactory());
        // Touching the trampoline scheduler's static instance here initialises it along with the
        // rest.
        TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new NetworkFactory());
    }

    public static Scheduler getInstance() {
        // Goes through onIoScheduler on every call, so a hook installed later still replaces the
        // returned scheduler.
        return RxJavaPlugins.onIoScheduler(INSTANCE);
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
