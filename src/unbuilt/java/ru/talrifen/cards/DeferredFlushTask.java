/*
 * Captures one flush request for later execution. On run it first prepares the item on the owner,
 * then passes owner, item, index, timestamp and force to the static flush, with false fixed as the
 * fifth argument.
 */
package ru.talrifen.cards;

public final class DeferredFlushTask implements Runnable {
    public final FlushController owner;
    public final int index;
    public final FlushItem item;
    public final long timestamp;
    public final boolean force;

    /**
     * The constructor takes item before index, unlike the order of the fields.
     */
    public DeferredFlushTask(final FlushController owner, final FlushItem item, final int index, final long timestamp, final boolean force) {
        this.owner = owner;
        this.item = item;
        this.index = index;
        this.timestamp = timestamp;
        this.force = force;
    }

    @Override
    public final void run() {
        owner.prepareFlush(item);
        FlushController.flush(owner, item, index, timestamp, false, force);
    }
}
