/*
 * Rx error consumer that logs shortcut update failures, tagged with the configurator's class name.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class ShortcutsErrorHandler(private val configurator: ShortcutsConfigurator) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.error(configurator.javaClass.name, "Failed to update shortcuts", error)
    }
}
