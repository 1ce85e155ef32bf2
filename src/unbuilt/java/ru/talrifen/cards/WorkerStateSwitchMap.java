/*
 * Maps each CoroutineScheduler.WorkerState ordinal to a 1-based case number. The table is filled
 * in the static block when the class is first initialized, so a switch can test ints that stay
 * fixed even if the enum's constant order changes.
 */
package ru.talrifen.cards;

import kotlinx.coroutines.scheduling.CoroutineScheduler;

public final class WorkerStateSwitchMap {
    /**
     * The array is sized from values(), so it has one slot per constant; any state not listed
     * below keeps 0, which matches no case.
     */
    public static final int[] $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState = new int[CoroutineScheduler.WorkerState.values().length];

    static {
        // Example: PARKING maps to 1 and TERMINATED to 5, whatever their ordinals are.
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.PARKING.ordinal()] = 1;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.BLOCKING.ordinal()] = 2;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.CPU_ACQUIRED.ordinal()] = 3;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.DORMANT.ordinal()] = 4;
        $SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState[CoroutineScheduler.WorkerState.TERMINATED.ordinal()] = 5;
    }
}
