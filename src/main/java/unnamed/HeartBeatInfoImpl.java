package unnamed;

import android.content.Context;

import com.google.firebase.components.Lazy;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatInfoImpl implements HeartBeatInfo {

    private static final ThreadFactory threadFactory = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Supplier<HeartBeatInfoStorage> storageProvider;

    private HeartBeatInfoImpl(Context context, Set<HeartBeatConsumer> set) {
        // Core size 0, at most 1 thread and a 30-second keep-alive. A single worker runs queued
        // tasks in order and ends after 30 idle seconds. Storage is created on the first get.
        this(new Lazy(() -> HeartBeatInfoStorage.getInstance(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory));
    }

    HeartBeatInfoImpl(Supplier<HeartBeatInfoStorage> supplier, Set<HeartBeatConsumer> set, Executor executor) {
        this.storageProvider = supplier;
    }

    public static com.google.firebase.components.m<HeartBeatInfo> component() {
        com.google.firebase.components.m.b builder = com.google.firebase.components.m.a(HeartBeatInfo.class);
        builder.b(com.google.firebase.components.t.i(Context.class));
        builder.b(com.google.firebase.components.t.j(HeartBeatConsumer.class));
        // Requires a Context and the set of HeartBeatConsumer components, both taken from the
        // container.
        builder.f(container -> new HeartBeatInfoImpl(container.a(Context.class), container.b(HeartBeatConsumer.class)));
        return builder.d();
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String str) {
        // Both checks use the same timestamp and both always run.
        long currentTimeMillis = System.currentTimeMillis();
        boolean d = this.storageProvider.get().shouldSendSdkHeartBeat(str, currentTimeMillis);
        boolean c = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        if (!d || !c) {
            // Only global gives GLOBAL, only SDK gives SDK, and neither gives NONE. Both true
            // falls through to COMBINED.
            return c ? HeartBeatInfo.HeartBeat.GLOBAL : d ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
        }
        return HeartBeatInfo.HeartBeat.COMBINED;
    }
}
