/*
 * Forwards each formatted text from the decoro format watcher to the InnInputActivity presenter's
 * onInnInputChanged.
 */
package ru.talrifen.cards

import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.FormattedTextChangeListener
import ru.tinkoff.mcp.inn.input.InnInputActivity

class InnInputFormatListener(private val activity: InnInputActivity) : FormattedTextChangeListener {

    override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
        // Returning false never interrupts formatting, so every edit reaches onTextFormatted.
        return false
    }

    override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
        activity.presenter.onInnInputChanged(newFormattedText)
    }
}
