/*
 * Loop confirmation screen built on BaseLoopConfirmationActivity. createIntent puts a
 * ConfirmationHandler into the intent under "handler". When Moxy needs the presenter,
 * providePresenter takes a new one from AppUtils.component() and attaches that handler, and the
 * binder stores the result in the presenter field. The presenter's progress flag is shown as an
 * invalid-value error on the amount field.
 */
package ru.tinkoff.mcp.confirmation.loop

import android.content.Context
import android.content.Intent
import android.widget.Button

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseLoopConfirmationPresenter
import ru.talrifen.cards.ConfirmationBasePresenter
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.LoopConfirmationView
import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation
import ru.tinkoff.mcp.widget.McpEditText

class LoopConfirmationActivity : BaseLoopConfirmationActivity(), LoopConfirmationView {

    override fun getLayoutId() = LayoutIds.activity_loop_confirmation

    /**
     * Both view lookups throw a NullPointerException if they run before setContentView or if the
     * id is missing from the layout.
     */
    override fun getConfirmButton(): Button = findViewById<Button>(IdRes.confirm)!!

    override fun getAmountField(): McpEditText = findViewById<McpEditText>(IdRes.amount)!!

    override fun injectDependencies() {
        AppUtils.component().inject(this)
    }

    override fun getConfirmationPresenter(): ConfirmationBasePresenter<*, *> = getBasePresenter()

    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            getAmountField().showInvalidValueError()
        } else {
            getAmountField().clearError()
        }
    }

    override fun setResendEnabled(enabled: Boolean) {
        // This screen has no resend control; its presenter never resends.
    }

    /**
     * Set by the generated binder's bind method; createPresenter and getBasePresenter throw
     * UninitializedPropertyAccessException if they run before that.
     */
    @InjectPresenter
    lateinit var presenter: LoopConfirmationPresenter

    override fun createPresenter(): LoopConfirmationPresenter = presenter

    override fun getBasePresenter(): BaseLoopConfirmationPresenter<*> = presenter

    @ProvidePresenter
    fun providePresenter(): LoopConfirmationPresenter {
        val presenter = AppUtils.component().loopConfirmationPresenter()
        // The cast fails if the intent was not built by createIntent and so has no "handler"
        // extra.
        val handler = intent.getSerializableExtra("handler") as ConfirmationHandler<LoopConfirmation>
        presenter.confirmationHandler = handler
        return presenter
    }

    companion object LoopIntentFactory {

        fun createIntent(context: Context, handler: ConfirmationHandler<LoopConfirmation>): Intent =
            Intent(context, LoopConfirmationActivity::class.java)
                .putExtra("handler", handler)
    }
}
