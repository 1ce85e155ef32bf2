/*
 * Wraps a presenter as a one-argument function that reports itself as the presenter's
 * onLoginRequestSuccess reference and receives the login string from a successful request.
 * Invoking it hides loading, stores the login in the switch use case, then shows it in the view's
 * login field.
 */
package ru.tinkoff.mcp.subscription

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.BaseSubscriptionView
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl

class RequestUnconfirmedLoginSuccess(presenter: BaseSubscriptionPresenter<*>) : FunctionReference(1, presenter), Function1<String, Any?> {

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BaseSubscriptionPresenter::class.java)

    override val name: String
        get() = "onLoginRequestSuccess"

    override fun getSignature(): String = "onLoginRequestSuccess(Ljava/lang/String;)V"

    /**
     * Both casts throw ClassCastException if the presenter's use case or view state is of another
     * type.
     */
    override fun invoke(p1: String) {
        val presenter = this.receiver as BaseSubscriptionPresenter<*>

        (presenter.viewState as BaseSubscriptionView).hideLoading()
        (presenter.useCase as SwitchAuthorizeChannelUseCaseImpl).enterLogin(p1)
        (presenter.viewState as BaseSubscriptionView).setLogin(p1)
    }
}
