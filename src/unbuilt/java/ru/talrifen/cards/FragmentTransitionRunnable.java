/*
 * Deferred task that reports shared elements between a first and a last fragment operation to
 * FragmentTransitionHelper. It passes along the pop flag and the map it was built with.
 */
package ru.talrifen.cards;

import androidx.fragment.app.SpecialEffectsController;

public class FragmentTransitionRunnable implements Runnable {
    public final ArrayMap cancelSignal;
    public final SpecialEffectsController.Operation firstOperation;
    public final boolean isPop;
    public final SpecialEffectsController.Operation lastOperation;

    public FragmentTransitionRunnable(TransitionEffectsController controller, SpecialEffectsController.Operation operation, SpecialEffectsController.Operation operation2, boolean z, ArrayMap arrayMap) {
        this.firstOperation = operation;
        this.lastOperation = operation2;
        this.isPop = z;
        this.cancelSignal = arrayMap;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Reads the c field of each operation only when the task runs. The final argument is
        // always false from this runnable.
        FragmentTransitionHelper.notifySharedElements(this.firstOperation.c, this.lastOperation.c, this.isPop, this.cancelSignal, false);
    }
}
