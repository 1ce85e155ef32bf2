/*
 * Each addSuppressed call first checks its arguments. It then drops registry entries whose keys
 * the reference queue reports as cleared, finds or creates the list for the target throwable, and
 * appends the suppressed one. Lists are kept per target throwable and grow in call order.
 */
package ru.talrifen.cards;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

/**
 * Keeps suppressed throwables in a {@link WeakThrowableRegistry}, keyed weakly by the
 * throwable they were added to.
 */
public final class ThrowableSuppressionStrategy extends SuppressedExceptionStrategy {

    public final WeakThrowableRegistry weakRegistry = new WeakThrowableRegistry();

    @Override
    public final void addSuppressed(Throwable t, Throwable suppressed) {
        // The self check runs before the null check, so passing null for both arguments throws
        // IllegalArgumentException, not NullPointerException.
        if (suppressed == t) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        if (suppressed == null) {
            throw new NullPointerException("The suppressed exception cannot be null.");
        }
        WeakThrowableRegistry registry = this.weakRegistry;
        // drop entries whose throwables have been collected
        for (Reference reference = registry.queue.poll(); reference != null; reference = registry.queue.poll()) {
            registry.map.remove(reference);
        }
        // This key, built without a queue, is used only for the lookup; the key actually stored is
        // built with registry.queue so its clearing can be purged later.
        WeakKey lookupKey = new WeakKey(t, null);
        List<Throwable> list = registry.map.get(lookupKey);
        if (list == null) {
            // Vector is synchronized, so appends from several threads to the same list don't
            // interleave.
            list = new Vector<>(2);
            // If another caller stored a list for the same throwable first, putIfAbsent returns it
            // and that list is used, so no suppressed throwable is lost.
            List<Throwable> existing = registry.map.putIfAbsent(new WeakKey(t, registry.queue), list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(suppressed);
    }
}
