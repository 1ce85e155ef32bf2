/*
 * Returns a new single-thread scheduled executor on every call, so each caller gets its own
 * worker, which runs tasks one at a time.
 */
package ru.talrifen.cards;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SingleThreadSchedulerFactory implements ExecutorHolder.ExecutorFactory {
    public final ScheduledExecutorService createExecutor() {
        ScheduledExecutorService newSingleThreadScheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        return newSingleThreadScheduledExecutor;
    }
}
