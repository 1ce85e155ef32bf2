/*
 * Applies a computed shortcut update to the system ShortcutManager: listed ids are disabled, then
 * the dynamic shortcuts are replaced.
 */
package ru.talrifen.cards

import android.content.pm.ShortcutManager
import io.reactivex.functions.Consumer

class ShortcutsSuccessHandler(private val configurator: ShortcutsConfigurator) : Consumer<ShortcutsFactory.ShortcutUpdate> {

    override fun accept(update: ShortcutsFactory.ShortcutUpdate) {
        // The !! throws if the system returns no ShortcutManager.
        val shortcutManager = configurator.context.getSystemService(ShortcutManager::class.java)!!
        shortcutManager.disableShortcuts(update.shortcutsIdsToDisable)
        shortcutManager.dynamicShortcuts = update.newShortcuts
    }
}
