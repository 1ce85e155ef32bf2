/*
 * Base activity for the loop confirmation screen. Subclasses supply the layout, confirm button,
 * amount field and presenter, and onCreate wires them together. Each edit of the amount field goes
 * to the presenter's submitValue. A confirm click reads the presenter's use case: a valid value
 * goes to its handler, and an invalid one turns on the view state's progress flag.
 */
package ru.tinkoff.mcp.confirmation.loop

import android.os.Bundle
import android.widget.Button

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseLoopConfirmationPresenter
import ru.talrifen.cards.BaseNavigationActivity
import ru.talrifen.cards.MessageView
import ru.tinkoff.mcp.widget.McpEditText

abstract class BaseLoopConfirmationActivity : BaseNavigationActivity(), MessageView {

    override fun showToast(value: String) {
        getAmountField().setTextSilently(value)
    }

    abstract fun getLayoutId(): Int

    abstract fun getConfirmButton(): Button

    abstract fun getAmountField(): McpEditText

    abstract fun getBasePresenter(): BaseLoopConfirmationPresenter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseNavigationActivity>.onCreate(savedInstanceState)
        // The layout is set before any view lookup, because the subclass finds its views with
        // findViewById and a non-null assertion.
        setContentView(getLayoutId())
        getAmountField().addTextWatcher { str -> getBasePresenter().submitValue(str) }
        // Confirms the entered value when it is valid, otherwise marks the input as wrong
        AppUtils.setOnSafeClickListener(getConfirmButton()) { _ ->
            val presenter = getBasePresenter() as LoopConfirmationPresenter
            if (presenter.confirmationUseCase.isValid()) {
                val confirmationUseCase = presenter.confirmationUseCase
                check(confirmationUseCase.isValid())
                val confirmationValue = checkNotNull(confirmationUseCase.getConfirmationValue())
                confirmationUseCase.handler.confirm(confirmationValue)
            } else {
                presenter.getViewState().setProgressVisible(true)
            }
        }
        getAmountField().requestFocus()
    }
}
