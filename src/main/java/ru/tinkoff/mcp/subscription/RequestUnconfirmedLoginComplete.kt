/*
 * Wraps a presenter as a no-argument function that presents itself, through its owner, name and
 * signature, as that presenter's onLoginRequestComplete reference. Invoking it only hides the
 * loading indicator on the presenter's view state.
 */
package ru.tinkoff.mcp.subscription

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.BaseSubscriptionView

class RequestUnconfirmedLoginComplete(presenter: BaseSubscriptionPresenter<*>) : FunctionReference(0, presenter), Function0<Any?> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BaseSubscriptionPresenter::class.java)

    override val name: String
        get() = "onLoginRequestComplete"

    override fun getSignature(): String = "onLoginRequestComplete()V"

    override fun invoke() {
        // The receiver is the presenter passed to the constructor.
        val presenter = this.receiver as BaseSubscriptionPresenter<*>
        val viewState = presenter.viewState as BaseSubscriptionView

        viewState.hideLoading()
    }

}
