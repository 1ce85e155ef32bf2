package ru.talrifen.cards

/**
 * Реализация поставщика времени на основе [System.currentTimeMillis].
 */
class SystemTimeProvider : TimeProvider {

    /**
     * Wall-clock time, so it can jump when the device clock is changed.
     */
    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
