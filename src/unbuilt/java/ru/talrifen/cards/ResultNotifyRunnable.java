/*
 * Reads a value from the controller's storage under the IdProvider's id and stores it in a shared
 * AtomicReference, then wakes a thread waiting on that reference. The waiter must synchronize on
 * the same reference and call wait on it.
 */
package ru.talrifen.cards;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultNotifyRunnable implements Runnable {
    public final AtomicReference result;
    public final FlushController controller;

    public ResultNotifyRunnable(FlushController flushTask, AtomicReference atomicReference) {
        this.controller = flushTask;
        this.result = atomicReference;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // notify requires holding this monitor, otherwise it throws IllegalMonitorStateException.
        synchronized (this.result) {
            try {
                Storage storage = this.controller.holder.storage;
                IdProvider idProvider = this.controller.getIdProvider();
                // Runs before id is read, so the id is taken only after that step.
                idProvider.ensureReady();
                this.result.set(storage.read(idProvider.id));
            } finally {
                this.result.notify();
            }
        }
    }
}
