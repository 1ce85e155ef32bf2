package ru.talrifen.cards

import android.view.View

/**
 * Преобразует простой коллбэк после нажатия на [View] в [View.OnClickListener]
 */
class ClickListenerAdapter(clickListener: (View) -> Unit) : View.OnClickListener {

    /**
     * Clicks are routed through a debouncing listener so rapid repeat taps are filtered.
     */
    private val clickDispatcher = DebouncedClickListener(clickListener)

    override fun onClick(v: View) {
        clickDispatcher.onClick(v)
    }
}
