/*
 * Reformats the text in place after each edit, stripping spaces and reinserting them at fixed
 * positions.
 */
package ru.talrifen.cards

import android.text.Editable

/**
 * Formats a document number as "12 34 567890": a space after the second and the fourth character.
 */
class DocumentFormatWatcher : SimpleTextWatcher() {

    private var formatting = false

    override fun afterTextChanged(editable: Editable?) {
        if (formatting || editable == null) return
        val raw = editable.toString().replace(" ", "")
        val formatted = StringBuilder()
        raw.forEachIndexed { index, char ->
            if (index == 2 || index == 4) formatted.append(' ')
            formatted.append(char)
        }
        // Text that is already correct is not replaced. The flag stops the replace, which fires
        // this watcher again, from recursing. For example, "123456" becomes "12 34 56".
        if (formatted.toString() != editable.toString()) {
            formatting = true
            editable.replace(0, editable.length, formatted)
            formatting = false
        }
    }
}
