package ru.tinkoff.tisdk.common.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Focuses the view and opens the keyboard for it.
 */
fun View.showSoftwareKeyboard() {
    // Focus comes first so the keyboard opens for this view. SHOW_IMPLICIT marks the request as
    // not made by the user.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
