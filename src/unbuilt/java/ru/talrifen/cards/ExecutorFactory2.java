/*
 * Creates executors that run one task at a time, each built from a caller-supplied thread factory
 * and wrapped so it cannot be reconfigured.
 */
package ru.talrifen.cards;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory2 {
    public ExecutorFactory2(ExecutorConfig executorConfig) {
    }

    public final ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        // One core and one maximum thread share an unbounded queue, so tasks run strictly one
        // after another in the order they were submitted.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        // Lets the lone thread exit after 60 idle seconds. The next submitted task starts a new
        // thread.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The wrapper hides the pool's setters, so callers cannot resize it or change its
        // keep-alive.
        return Executors.unconfigurableExecutorService(threadPoolExecutor);
    }

    public final ScheduledExecutorService newSingleScheduledExecutor(ThreadFactory threadFactory) {
        // This scheduled pool keeps its single thread alive even when it is idle.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }
}
