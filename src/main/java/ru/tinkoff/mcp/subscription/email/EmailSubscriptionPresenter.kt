/*
 * Email-login presenter that adds nothing but the login type to BaseSubscriptionPresenter and
 * forwards its constructor dependencies to it.
 */
package ru.tinkoff.mcp.subscription.email

import moxy.InjectViewState
import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.LoadLoginUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SubscriptionView
import ru.talrifen.cards.SwitchAuthorizeChannelUseCase
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.security.LoginType

/**
 * The base constructor receives mainScheduler before ioScheduler, the reverse of this class's
 * parameter order.
 */
@InjectViewState
class EmailSubscriptionPresenter(
    switchAuthChannelUseCase: SwitchAuthorizeChannelUseCase,
    loadLoginUseCase: LoadLoginUseCase,
    uiAnalyticRepository: UiAnalyticRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase, ioScheduler: Scheduler, mainScheduler: Scheduler
) : BaseSubscriptionPresenter<SubscriptionView>(
    switchAuthChannelUseCase, loadLoginUseCase, uiAnalyticRepository, mainScheduler, ioScheduler, deauthorizeUserUseCase
)
{
    /**
     * Tells the shared base logic that this screen collects an email login.
     */
    override fun loginType() = LoginType.EMAIL
}
