/*
 * Runnable that, when run, logs the work spec's id under the processor's tag and then hands that
 * same spec to the processor's scheduler.
 */
package ru.talrifen.cards;

public class StartWorkRunnable implements Runnable {

    public final Processor processor;
    public final WorkSpecState workSpec;


    public StartWorkRunnable(Processor processor, WorkSpecState workSpec) {
        this.processor = processor;
        this.workSpec = workSpec;
    }

    @Override
    public void run() {
        Logger2.get().debug(Processor.TAG, String.format("Scheduling work %s", workSpec.id));
        processor.scheduler.schedule(workSpec);
    }
}
