/*
 * Shows a payment commission in one of four states: waiting for a card number, loading, an amount,
 * or a repeat button. Each state method except showRepeatButton first calls showCommissionBlock.
 * That call makes the block, title, amount and progress visible and hides repeat and
 * notLoadedText. The method then hides or fills whatever that state does not need. The view starts
 * in the waiting state, and a click on repeat runs the listener registered through
 * setRepeatClickListener.
 */
package ru.tinkoff.mcp.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import ru.talrifen.cards.R.color as GreyColorRes
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.onClick
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import java.math.BigDecimal

class CommissionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Null until set, so a repeat click before setRepeatClickListener does nothing.
     */
    private var repeatClickListener: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_commission, this, true)
        findViewById<TextView>(IdRes.repeat)!!.onClick {
            repeatClickListener?.invoke()
        }
        showWaitingForCard()
    }

    fun showAmount(moneyAmount: MoneyAmount) {
        showCommissionBlock()
        // compareTo ignores scale, so 0.00 counts as zero, whereas equals with BigDecimal.ZERO
        // would not.
        if (moneyAmount.value.compareTo(BigDecimal.ZERO) == 0) {
            findViewById<TextView>(IdRes.title)!!.setText(StringRes.activity_pay_commission_not_charged)
            findViewById<MoneyView>(IdRes.amount)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(IdRes.title)!!.setText(StringRes.activity_pay_commission)
            findViewById<MoneyView>(IdRes.amount)!!.setTextColor(
                if (Build.VERSION.SDK_INT >= 23) {
                    resources.getColor(GreyColorRes.grey_8, null)
                } else {
                    resources.getColor(GreyColorRes.grey_8)
                }
            )
            findViewById<MoneyView>(IdRes.amount)!!.setMoneyAmount(moneyAmount)
        }

        // The spinner is hidden in both branches once an amount is known.
        findViewById<ProgressBar>(IdRes.progress)!!.visibility = View.GONE
    }

    fun showRepeatButton() {
        // Hides the block instead of resetting it, which leaves the repeat text as the control on
        // show.
        findViewById<RelativeLayout>(IdRes.commissionBlock)!!.visibility = View.GONE

        findViewById<TextView>(IdRes.repeat)!!.visibility = View.VISIBLE

        findViewById<TextView>(IdRes.notLoadedText)!!.visibility = View.GONE
    }

    /**
     * Unlike the other states, this one leaves the progress bar visible.
     */
    fun showLoading() {
        showCommissionBlock()
        findViewById<TextView>(IdRes.title)!!.setText(StringRes.activity_pay_commission_loading)
        findViewById<MoneyView>(IdRes.amount)!!.visibility = View.GONE
    }

    fun showWaitingForCard() {
        showCommissionBlock()
        findViewById<TextView>(IdRes.title)!!.setText(StringRes.activity_pay_commission_wait_number_card)
        findViewById<ProgressBar>(IdRes.progress)!!.visibility = View.GONE
        findViewById<MoneyView>(IdRes.amount)!!.visibility = View.GONE
    }

    fun setRepeatClickListener(block: () -> Unit) {
        this.repeatClickListener = block
    }

    fun showCommissionBlock() {
        findViewById<RelativeLayout>(IdRes.commissionBlock)!!.visibility = View.VISIBLE
        findViewById<TextView>(IdRes.title)!!.visibility = View.VISIBLE
        findViewById<MoneyView>(IdRes.amount)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(IdRes.progress)!!.visibility = View.VISIBLE
        findViewById<TextView>(IdRes.repeat)!!.visibility = View.GONE
        findViewById<TextView>(IdRes.notLoadedText)!!.visibility = View.GONE
    }
}
