package ru.talrifen.cards

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher whose methods do nothing; subclasses override only the ones they need.
 */
abstract class SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
