package ru.talrifen.cards

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned

/**
 * Formats the text by the first mask whose letter and digit places fit it, e.g. "A 111 AA 777":
 * a letter in the mask takes a letter, a digit takes a digit, a space is put in by the watcher.
 * As a filter it drops characters that fit no mask at their place.
 */
class MaskTextWatcher(private vararg val masks: String) : SimpleTextWatcher(), InputFilter {

    /**
     * Guards against re-entry, because replacing the text below calls afterTextChanged again.
     */
    private var formatting = false

    private fun slots(mask: String) = mask.replace(" ", "")

    private fun fits(mask: String, raw: CharSequence): Boolean {
        val slots = slots(mask)
        if (raw.length > slots.length) return false
        // A place fits when both are digits or both are not, so any non-digit passes where the
        // mask has a letter.
        return raw.indices.all { slots[it].isDigit() == raw[it].isDigit() }
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Checks the whole text as it would be after the edit, without spaces.
        val raw = (dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)).replace(" ", "")
        // Returning null keeps the edit and an empty string drops it; with no masks every edit is
        // kept.
        return if (masks.isEmpty() || masks.any { fits(it, raw) }) null else ""
    }

    override fun afterTextChanged(editable: Editable?) {
        if (formatting || editable == null) return
        val raw = editable.toString().replace(" ", "")
        val mask = masks.firstOrNull { fits(it, raw) } ?: return
        val formatted = StringBuilder()
        var slot = 0
        for (maskChar in mask) {
            // Stops after the last entered character, so no trailing space is added: "A111" with
            // "A 111 AA 777" gives "A 111".
            if (slot >= raw.length) break
            if (maskChar == ' ') {
                formatted.append(' ')
            } else {
                formatted.append(raw[slot++])
            }
        }
        if (formatted.toString() != editable.toString()) {
            formatting = true
            editable.replace(0, editable.length, formatted)
            formatting = false
        }
    }
}
