/*
 * Turns a Builder into fixed settings, putting a default in place of any executor, tracker, cache
 * or scheduler left null and copying the four integer limits as given. getBatchSize adjusts the
 * stored batch limit on one Android version.
 */
package ru.talrifen.cards;

import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WorkerConfig {

    public final Executor executor;

    public final Executor taskExecutor;

    public final TaskTracker tracker;

    public final SchedulerBase cache;

    public final RunScheduler scheduler;

    public final int maxConcurrency;

    public final int minCount;

    public final int maxSize;

    public final int maxBatchSize;

    public WorkerConfig(Builder builder) {
        if (builder.executor == null) {
            // When both executors are left null, two separate pools are created rather than one
            // shared pool.
            executor = createExecutor();
        } else {
            executor = builder.executor;
        }

        if (builder.taskExecutor == null) {
            taskExecutor = createExecutor();
        } else {
            taskExecutor = builder.taskExecutor;
        }

        if (builder.tracker == null) {
            tracker = TaskTracker.getDefault();
        } else {
            tracker = builder.tracker;
        }

        if (builder.cache == null) {
            cache = new DefaultScheduler();
        } else {
            cache = builder.cache;
        }

        if (builder.scheduler == null) {
            scheduler = new RunScheduler();
        } else {
            scheduler = builder.scheduler;
        }

        // The integer limits are copied with no range check, so zero or negative values pass
        // through unchanged.
        maxConcurrency = builder.maxConcurrency;
        minCount = builder.minCount;
        maxSize = builder.maxSize;
        maxBatchSize = builder.maxBatchSize;
    }

    public final Executor createExecutor() {
        // The thread count is availableProcessors minus one, held between 2 and 4: 1 core gives
        // max(2, 0) = 2, 4 cores give 3, and 16 cores give 4.
        return Executors.newFixedThreadPool(
                Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)));
    }

    public int getBatchSize() {
        // On Android M (API 23) the limit is halved with integer division, so 20 becomes 10 and 21
        // also becomes 10.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            return maxBatchSize / 2;
        }
        return maxBatchSize;
    }

    public TaskTracker getTracker() {
        return tracker;
    }

    public static final class Builder {

        public Executor executor;
        public Executor taskExecutor;
        public TaskTracker tracker;
        public SchedulerBase cache;
        public RunScheduler scheduler;
        /**
         * Defaults used when not changed: concurrency 4, minCount 0, maxSize Integer.MAX_VALUE and
         * batch size 20.
         */
        public int maxConcurrency = 4;
        public int minCount = 0;
        public int maxSize = Integer.MAX_VALUE;
        public int maxBatchSize = 20;
    }

    public interface ConfigFactory {
        WorkerConfig build();
    }

}
