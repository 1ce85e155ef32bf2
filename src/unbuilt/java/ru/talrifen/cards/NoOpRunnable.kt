package ru.talrifen.cards

/**
 * An Action that does nothing when run.
 */
object NoOpRunnable : Action {
    override fun run() {
    }
}
