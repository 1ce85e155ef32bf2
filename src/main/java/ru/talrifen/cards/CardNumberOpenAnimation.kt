package ru.talrifen.cards

import android.view.View

/**
 * Fades the card number in when it opens for input after a masked number was shown.
 */
@Suppress("UNUSED_PARAMETER")
class CardNumberOpenAnimation(timeProvider: TimeProvider) {

    fun start(view: View) {
        // Resetting to fully transparent first makes each call run the whole 200 ms fade.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(DURATION_MS).start()
    }

    private companion object {
        const val DURATION_MS = 200L
    }
}
