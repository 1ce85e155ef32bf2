package ru.talrifen.cards

private val fineUinLocks = HashMap<String, Any>()

/**
 * Runs [block] holding a lock of the given fine UIN, so photo work on one fine never overlaps.
 */
fun <T> runLocked(fineUin: String, block: () -> T): T {
    // The map lock is held only to fetch or create the per-UIN lock, so different fines can run at
    // the same time.
    val lock = synchronized(fineUinLocks) { fineUinLocks.getOrPut(fineUin) { Any() } }
    return synchronized(lock) { block() }
}
