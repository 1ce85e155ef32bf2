package ru.talrifen.cards

/**
 * Adapts a Kotlin lambda to Action; the lambda's return value is discarded.
 */
class RunnableFromFunction0(private val action: () -> Any?) : Action {
    override fun run() {
        action()
    }
}
