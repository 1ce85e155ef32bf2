/*
 * Adapts a (String) -> Unit to a FormattedTextChangeListener that passes every formatted text to
 * the function; beforeFormatting returns false for any old and new value.
 */
package ru.tinkoff.mcp.inn.search

import ru.tinkoff.decoro.watchers.FormatWatcher
import ru.tinkoff.decoro.watchers.FormattedTextChangeListener

internal class TextFormatListener(private val function: (String) -> Unit) : FormattedTextChangeListener {
    override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String) {
        function.invoke(newFormattedText)
    }

    override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
        return false
    }
}
