/*
 * Registers a heartbeat-info component that needs an Android Context and a set of
 * HeartBeatConsumer. It answers which heartbeat kind is due for a tag by asking
 * HeartBeatInfoStorage twice at one timestamp: once for the per-tag SDK heartbeat and once for the
 * global one.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import android.content.Context;

import com.google.firebase.components.y;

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
        // The executor never runs more than one thread. With a core size of 0 it lets that thread
        // end after 30 seconds idle, and its threads are named heartbeat-information-executor.
        this(new y(() -> HeartBeatInfoStorage.getInstance(context)), set, new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory));
    }

    HeartBeatInfoImpl(Supplier<HeartBeatInfoStorage> supplier, Set<HeartBeatConsumer> set, Executor executor) {
        this.storageProvider = supplier;
    }

    public static Component<HeartBeatInfo> component() {
        Component.Builder<HeartBeatInfo> builder = Component.builder(HeartBeatInfo.class);
        builder.add(Dependency.required(Context.class));
        builder.add(Dependency.setOf(HeartBeatConsumer.class));
        // The factory runs when the container builds the component, pulling the Context and the
        // consumer set declared just above.
        builder.factory(container -> new HeartBeatInfoImpl(container.get(Context.class), container.setOf(HeartBeatConsumer.class)));
        return builder.build();
    }

    @Override
    public HeartBeatInfo.HeartBeat getHeartBeatCode(String heartBeatTag) {
        // One timestamp feeds both checks so they judge the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        boolean shouldSendSdk = this.storageProvider.get().shouldSendSdkHeartBeat(heartBeatTag, currentTimeMillis);
        boolean shouldSendGlobal = this.storageProvider.get().shouldSendGlobalHeartBeat(currentTimeMillis);
        // Maps the two answers: both true gives COMBINED, global only gives GLOBAL, SDK only gives
        // SDK, and neither gives NONE.
        if (!shouldSendSdk || !shouldSendGlobal) {
            return shouldSendGlobal ? HeartBeatInfo.HeartBeat.GLOBAL : shouldSendSdk ? HeartBeatInfo.HeartBeat.SDK : HeartBeatInfo.HeartBeat.NONE;
        }
        return HeartBeatInfo.HeartBeat.COMBINED;
    }
}
