/*
 * Frame that shows a card image, with the payment-system icon over its bottom end corner and the
 * last numbers over its bottom start corner.
 */
package ru.talrifen.cards

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

class BankCardView(context: Context) : FrameLayout(context) {

    private val cardIconView = ImageView(context)
    private val paymentSystemIconView = ImageView(context)
    private val lastNumbersView = TextView(context)

    init {
        // The card icon is added first with default frame parameters, so it is drawn beneath the
        // two overlays.
        addView(cardIconView)
        addView(paymentSystemIconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        addView(lastNumbersView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
    }

    /**
     * Passing null clears the image; the same holds for the text setter below.
     */
    fun setCardIcon(icon: Drawable?) {
        cardIconView.setImageDrawable(icon)
    }

    fun setPaymentSystemIcon(icon: Drawable?) {
        paymentSystemIconView.setImageDrawable(icon)
    }

    fun setCardLastNumbers(lastNumbers: String?) {
        lastNumbersView.text = lastNumbers
    }
}
