/*
 * Shows an icon chosen by a three-valued status and switches the drawable whenever the status is
 * assigned.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import ru.talrifen.cards.R

/**
 * Icon of a fine's payment status: in progress or done.
 */
class PaymentStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    enum class State {
        HIDDEN, PROCESSING, PROCESSED
    }

    var state: State = State.HIDDEN
        set(value) {
            field = value
            // HIDDEN clears the drawable instead of changing visibility, and assigning the same
            // state again sets the same resource once more.
            when (value) {
                State.HIDDEN -> setImageDrawable(null)
                State.PROCESSING -> setImageResource(R.drawable.ic_payment_processing)
                State.PROCESSED -> setImageResource(R.drawable.ic_check)
            }
        }
}
