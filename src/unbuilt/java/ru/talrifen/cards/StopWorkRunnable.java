/*
 * Stops the work named by workSpecId through the Processor in workManagerImpl.f and logs whether
 * that stop call returned true. When stopInForeground is set, it uses the processor's f. Otherwise
 * it uses g, after first comparing the DAO's c result with RUNNING whenever the processor's c
 * returns false. The steps run between workDatabase's c and e, and e sits in a finally block.
 */
package ru.talrifen.cards;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;

public class StopWorkRunnable implements Runnable {

    public static final String TAG =
            Logger2.createTag("StopWorkRunnable");

    public final WorkManagerImpl workManagerImpl;
    public final String workSpecId;
    public final boolean stopInForeground;

    public StopWorkRunnable(WorkManagerImpl workManagerImpl,
                            String workSpecId,
                            boolean stopInForeground) {
        this.workManagerImpl = workManagerImpl;
        this.workSpecId = workSpecId;
        this.stopInForeground = stopInForeground;
    }

    @Override
    public void run() {
        boolean isStopped;
        WorkDatabase workDatabase = this.workManagerImpl.c;

        Processor processor = this.workManagerImpl.f;
        WorkSpecDao workSpecDao = workDatabase.r();
        workDatabase.c();
        try {
            boolean isEnqueued = processor.c(this.workSpecId);
            if (this.stopInForeground) {
                    isStopped = this.workManagerImpl.f.f(this.workSpecId);
            } else {
                // ENQUEUED is passed to a for this id only when the processor check is false and
                // the DAO reports RUNNING.
                if (!isEnqueued) {
                    if (((WorkSpecDaoImpl) workSpecDao).c(this.workSpecId) == WorkInfo.State.RUNNING) {
                        ((WorkSpecDaoImpl) workSpecDao).a(WorkInfo.State.ENQUEUED, this.workSpecId);
                    }
                }
                isStopped = this.workManagerImpl.f.g(this.workSpecId);
            }
            Logger2.get().log(TAG,
                    String.format("StopWorkRunnable for %s; Processor.stopWork = %s",
                            this.workSpecId,
                            isStopped));
            // This line is reached only if nothing above threw. The e call in finally runs in both
            // cases.
            workDatabase.l();
        } finally {
            workDatabase.e();
        }
    }

}
