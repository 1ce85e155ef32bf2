/*
 * Locks the map only while it holds no entries. If it is not yet locked, lock checks the array
 * entries first and then the overflow entries. The first entry found has its key validated, and
 * the lock then stops with an exception. A map already locked goes straight to the parent lock.
 */
package ru.talrifen.cards;

import java.util.Iterator;
import java.util.Map;

public final class BoundedEntryMap extends ArrayEntryMap {
    public BoundedEntryMap(int maxSize) {
        super(maxSize, null);
    }

    @Override
    public final void lock() {
        if (locked) {
            super.lock();
            return;
        }

        // Any entry present ends here with an exception
        if (arrayEntryCount() > 0) {
            ((ComponentType.ExtensionDescriptor) arrayEntryAt(0).getKey()).validate();
            throw null;
        }

        Iterator it = overflowEntries().iterator();

        if (it.hasNext()) {
            ((ComponentType.ExtensionDescriptor) ((Map.Entry) it.next()).getKey()).validate();
            throw null;
        }

        super.lock();
    }
}
