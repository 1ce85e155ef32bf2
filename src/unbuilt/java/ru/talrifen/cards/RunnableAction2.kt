package ru.talrifen.cards

/**
 * Adapts a Kotlin function to the wp1 action interface.
 */
class RunnableAction2(val action: Function0<Unit>) : wp1 {
    
    override fun run() {
        action()
    }
}
