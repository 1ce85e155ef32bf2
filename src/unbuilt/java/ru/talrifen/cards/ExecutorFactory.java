/*
 * Builds an executor service that runs tasks on threads from a caller-supplied thread factory.
 */
package ru.talrifen.cards;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorFactory {
    public ExecutorFactory(ExecutorOptions options) {
    }

    // Single-thread executor whose thread is released after 60 seconds of idleness.
    public final ExecutorService createExecutor(ThreadFactory threadFactory, int threadPriority) {
        // Extra tasks wait in an unbounded queue rather than starting more threads, so they run
        // one at a time in order.
        ThreadPoolExecutor ret = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        ret.allowCoreThreadTimeOut(true);
        // The wrapper hides ThreadPoolExecutor's setters, so callers cannot resize the pool or
        // change its timeout.
        return Executors.unconfigurableExecutorService(ret);
    }
}
