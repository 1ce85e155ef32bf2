/*
 * Rx mapping step that turns loaded documents and fines into the shortcut update built by the
 * configurator's shortcuts factory.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function

class ShortcutsFirstCall(private val configurator: ShortcutsConfigurator) : Function<Any, ShortcutsFactory.ShortcutUpdate> {

    override fun apply(data: Any): ShortcutsFactory.ShortcutUpdate {
        // Input of any other type throws ClassCastException here.
        val documentsAndFines = data as FinesSummary.DocumentsAndFines
        return configurator.shortcutsFactory.buildShortcutUpdate(
            ShortcutsFactory.ShortcutInput(documentsAndFines.documents, documentsAndFines.fines)
        )
    }
}
