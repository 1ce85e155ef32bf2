/*
 * Builds a work request whose spec has its period set from the given duration. build() rejects an
 * idle-mode constraint combined with backoff criteria or with foreground running.
 */
package ru.talrifen.cards;

import android.os.Build;

import androidx.work.ListenableWorker;

import java.util.concurrent.TimeUnit;

public final class BackoffWorkRequest extends BaseWorkRequest {
    public BackoffWorkRequest(Builder builder) {
        // The builder's id, spec and tags are passed straight to the base request.
        super(builder.id, builder.workSpec, builder.tags);
    }

    public static final class Builder extends BaseWorkRequest.Builder {
        public Builder(Class<? extends ListenableWorker> workerClass, long duration, TimeUnit timeUnit) {
            super(workerClass);
            // The period is stored in milliseconds, so 15 minutes becomes 900000.
            this.workSpec.setPeriod(timeUnit.toMillis(duration));
        }

        @Override
        public BaseWorkRequest build() {
            // Both checks apply only at API level 23 and above; below that, these combinations
            // pass.
            if (this.backoffCriteriaSet && Build.VERSION.SDK_INT >= 23 && this.workSpec.constraints.requiresDeviceIdle) {
                throw new IllegalArgumentException("Cannot set backoff criteria on an idle mode job");
            }
            WorkSpecState workSpecVar = this.workSpec;
            if (workSpecVar.runInForeground && Build.VERSION.SDK_INT >= 23 && workSpecVar.constraints.requiresDeviceIdle) {
                throw new IllegalArgumentException("Cannot run in foreground with an idle mode constraint");
            }
            return new BackoffWorkRequest(this);
        }

        @Override
        public BaseWorkRequest.Builder self() {
            return this;
        }
    }
}
