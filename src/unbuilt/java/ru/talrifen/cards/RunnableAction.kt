package ru.talrifen.cards

/**
 * Adapts a Kotlin lambda to the Action interface.
 */
class RunnableAction(private val action: () -> Unit) : Action {
  override fun run() = action()
}
