/*
 * Keeps a registry of single-thread scheduled executors and periodically purges each of them on a
 * shared background executor, dropping entries that have shut down. Class initialisation reads the
 * system properties rx2.purge-enabled and rx2.purge-period-seconds and starts the purge task when
 * purging is enabled. newPurgeThreadPool creates executors and registers them only while purging
 * is on.
 */
package ru.talrifen.cards;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Purges ScheduledThreadPoolExecutors by default; purging can be disabled with system properties.
 */
public final class SchedulerPurge {

    public static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();

    public static final Map<ScheduledThreadPoolExecutor, Object> purgeRegistry = new ConcurrentHashMap<>();

    public static final boolean PURGE_ENABLED;
    public static final int PURGE_PERIOD_SECONDS;

    static {
        boolean enabled = true;
        int periodSeconds = 1;
        try {
            String purgeProperty = System.getProperty("rx2.purge-enabled");
            if (purgeProperty != null) {
                // Any value other than the exact string "true" disables purging; an absent
                // property keeps the default, which is enabled.
                enabled = "true".equals(purgeProperty);
            }
        } catch (Throwable ex) {
            // ignored
        }
        PURGE_ENABLED = enabled;

        if (enabled) {
            try {
                String purgePeriod = System.getProperty("rx2.purge-period-seconds");
                if (purgePeriod != null) {
                    // A non-numeric value throws and is swallowed, leaving the one-second default;
                    // with that default the purge first runs after one second and then once per
                    // second.
                    periodSeconds = Integer.parseInt(purgePeriod);
                }
            } catch (Throwable ex) {
                // ignored
            }
        }
        PURGE_PERIOD_SECONDS = periodSeconds;

        if (enabled) {
            // The compare-and-set loop installs exactly one purge executor; a losing candidate is
            // shut down and the loop rereads the winner.
            for (;;) {
                ScheduledExecutorService exec = purgeExecutor.get();
                if (exec != null) {
                    break;
                }

                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));

                if (purgeExecutor.compareAndSet(exec, next)) {
                    PurgeTask task = new PurgeTask();
                    next.scheduleAtFixedRate(task, periodSeconds, periodSeconds, TimeUnit.SECONDS);
                    break;
                } else {
                    // this should hardly happen or at all
                    next.shutdownNow();
                }
            }
        }
    }

    public static ScheduledExecutorService newPurgeThreadPool(ThreadFactory threadFactory) {
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, threadFactory);
        if (PURGE_ENABLED && executor instanceof ScheduledThreadPoolExecutor) {
            ScheduledThreadPoolExecutor tpe = (ScheduledThreadPoolExecutor) executor;
            // The map serves as a concurrent set; only the key matters.
            purgeRegistry.put(tpe, executor);
        }
        return executor;
    }

    public static final class PurgeTask implements Runnable {
        @Override
        public void run() {
            // Works on a copy of the keys taken at the start of the pass, so executors registered
            // during a pass are handled in the next one.
            for (ScheduledThreadPoolExecutor e : new ArrayList<>(purgeRegistry.keySet())) {
                if (e.isShutdown()) {
                    purgeRegistry.remove(e);
                } else {
                    e.purge();
                }
            }
        }
    }
}
