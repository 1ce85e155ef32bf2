/*
 * Holds a context, document and fine repositories and a ShortcutsFactory; isSupported only asks
 * the factory whether the shortcut API is available.
 */
package ru.talrifen.cards

import android.content.Context

/**
 * Keeps the launcher shortcuts in step with the stored documents and fines.
 */
class ShortcutsConfigurator(
    val context: Context,
    val documentRepository: DocumentRepository,
    val fineRepository: FineRepository,
    val shortcutsFactory: ShortcutsFactory
) {

    fun isSupported(): Boolean = shortcutsFactory.isShortcutApiAvailable()
}
