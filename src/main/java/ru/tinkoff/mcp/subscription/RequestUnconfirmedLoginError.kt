/*
 * Wraps a presenter as a one-argument function that reports itself as the presenter's
 * onLoginRequestError reference and takes the Throwable from a failed login request. Invoking it
 * hides the loading indicator on the view state.
 */
package ru.tinkoff.mcp.subscription

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.BaseSubscriptionView

class RequestUnconfirmedLoginError(presenter: BaseSubscriptionPresenter<*>) : FunctionReference(1, presenter), Function1<Throwable, Any?> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BaseSubscriptionPresenter::class.java)

    override val name: String
        get() = "onLoginRequestError"

    override fun getSignature(): String = "onLoginRequestError(Ljava/lang/Throwable;)V"

    /**
     * The error itself is ignored; no message is shown to the user.
     */
    override fun invoke(p1: Throwable) {
        val presenter = this.receiver as BaseSubscriptionPresenter<*>
        val viewState = presenter.viewState as BaseSubscriptionView
        viewState.hideLoading()
    }

}
