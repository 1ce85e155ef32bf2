package ru.talrifen.cards;

import androidx.work.impl.WorkDatabase;

/**
 * Looks up a work spec by id and, if it qualifies, registers it with the
 * {@link ExecutionTracker} while holding the tracker's lock.
 */
public class WorkSpecEnqueueRunnable implements Runnable {

  public final ExecutionTracker processor;
  public final String workSpecId;
  public final WorkDatabase workDatabase;

  public WorkSpecEnqueueRunnable(ExecutionTracker processor,
      WorkDatabase workDatabase, String workSpecId) {
    this.processor = processor;
    this.workDatabase = workDatabase;
    this.workSpecId = workSpecId;
  }

  @Override
  public void run() {
    // Runs off the lock. The lock is taken only when the spec will be registered.
    WorkSpecDao workSpecDao = workDatabase.r();
    WorkSpecState workSpecState = workSpecDao.getWorkSpec(workSpecId);
    // A missing id or a spec without constraints leaves the tracker's state unchanged.
    if (workSpecState != null && workSpecState.hasConstraints()) {
      // The map, the tracked list and the tracker update are changed together under the lock, so
      // readers see a consistent set.
      synchronized (processor.lock) {
        processor.workSpecsById.put(workSpecId, workSpecState);
        processor.trackedWorkSpecs.add(workSpecState);
        // The tracker is given the whole tracked list again, not just the newly added spec.
        processor.constraintsTracker.update(processor.trackedWorkSpecs);
      }
    }
  }
}
