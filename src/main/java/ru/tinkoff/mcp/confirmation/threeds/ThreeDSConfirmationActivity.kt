/*
 * 3-D Secure confirmation screen built on ThreeDsBaseActivity. createIntent stores a
 * ConfirmationHandler under "handler". When Moxy needs the presenter, providePresenter takes a new
 * one from AppUtils.component() and attaches that handler, and the binder writes it into the
 * presenter field, which both presenter getters return. Cancelling the dialog tagged
 * "error_dialog" calls setAuthorized(false).
 */
package ru.tinkoff.mcp.confirmation.threeds

import android.content.Context
import android.content.Intent

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseThreeDSecurePresenter
import ru.talrifen.cards.ConfirmationBasePresenter
import ru.talrifen.cards.R.id as IdRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.ThreeDSConfirmationView
import ru.talrifen.cards.ThreeDsBaseActivity
import ru.tinkoff.core.ui.widget.threeds.ThreeDsView
import ru.tinkoff.mcp.confirmation.ConfirmationHandler
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation

class ThreeDSConfirmationActivity : ThreeDsBaseActivity(), ThreeDSConfirmationView {

    override fun getLayoutId(): Int = LayoutIds.activity_confirmation_3d_secure

    /**
     * Throws a NullPointerException if the layout has not been set yet or has no view with this
     * id.
     */
    override fun getThreeDsView(): ThreeDsView = findViewById<ThreeDsView>(IdRes.threeDsView)!!

    override fun injectDependencies() {
        AppUtils.component().inject(this)
    }

    override fun getThreeDSecurePresenter(): BaseThreeDSecurePresenter<*> = presenter

    override fun onDialogCancel(tag: String?) {
        // Cancels of dialogs with any other tag, or with a null tag, are ignored.
        if (tag == "error_dialog") {
            setAuthorized(false)
        }
    }

    @InjectPresenter
    lateinit var presenter: ThreeDSConfirmationPresenter

    override fun createPresenter(): ThreeDSConfirmationPresenter = presenter

    override fun getConfirmationPresenter(): ConfirmationBasePresenter<*, *> = presenter

    @ProvidePresenter
    fun providePresenter(): ThreeDSConfirmationPresenter {
        val presenter = AppUtils.component().threeDSConfirmationPresenter()
        // Throws if the intent lacks the "handler" extra that createIntent adds.
        val handler = intent.getSerializableExtra("handler") as ConfirmationHandler<ThreeDSecureConfirmation>
        presenter.confirmationHandler = handler
        return presenter
    }

    companion object ThreeDSIntentFactory {

        fun createIntent(context: Context, handler: ConfirmationHandler<ThreeDSecureConfirmation>): Intent =
            Intent(context, ThreeDSConfirmationActivity::class.java)
                .putExtra("handler", handler)
    }
}
