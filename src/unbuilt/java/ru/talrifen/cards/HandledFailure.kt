package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Holds a failure cause together with a flag showing whether it has been handled.
 */
open class HandledFailure(@JvmField val cause: Throwable, handled: Boolean = false) {
    /**
     * Kept as an Int field so the static updater can flip it atomically: 0 means unhandled, 1
     * handled.
     */
    @JvmField @Volatile
    @Suppress("unused")
    var _handled = if (handled) 1 else 0

    /**
     * Returns `true` if this failure was not yet handled.
     */
    fun markHandled() = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString(): String = "${this::class.java.simpleName}[$cause]"

    companion object {
        /**
         * The field name must match _handled exactly, or the updater fails when it is created.
         */
        @JvmField val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(HandledFailure::class.java, "_handled")
    }
}
