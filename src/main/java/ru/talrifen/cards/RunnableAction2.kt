package ru.talrifen.cards

import io.reactivex.functions.Action

/**
 * Adapts a Kotlin function to the Action action interface.
 */
class RunnableAction2(val action: Function0<Unit>) : Action {
    
    override fun run() {
        action()
    }
}
