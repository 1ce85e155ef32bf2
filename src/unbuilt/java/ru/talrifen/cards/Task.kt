/*
 * Runnable with a mutable delay and priority, defaulting to zero and DefaultTaskPriority.
 */
package ru.talrifen.cards

abstract class Task(
    @JvmField var delayMillis: Long,
    @JvmField var priority: ViewStateHandler,
) : Runnable {
    constructor() : this(0L, DefaultTaskPriority)
}
