/*
 * Phone-login presenter that, on top of BaseSubscriptionPresenter, sets the login type and enables
 * the continue button only when the entered number has ten digits once its formatting is stripped.
 */
package ru.tinkoff.mcp.subscription.sms

import moxy.InjectViewState
import ru.talrifen.cards.BaseSubscriptionPresenter
import ru.talrifen.cards.LoadLoginUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SubscriptionView
import ru.talrifen.cards.SwitchAuthorizeChannelUseCase
import ru.talrifen.cards.TextUtils2
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.domain.security.LoginType

/**
 * As in the email presenter, mainScheduler is handed to the base constructor before ioScheduler.
 */
@InjectViewState
class SmsSubscriptionPresenter(
    switchAuthChannelUseCase: SwitchAuthorizeChannelUseCase,
    loadLoginUseCase: LoadLoginUseCase,
    uiAnalyticRepository: UiAnalyticRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase, ioScheduler: Scheduler, mainScheduler: Scheduler
) : BaseSubscriptionPresenter<SubscriptionView>(
    switchAuthChannelUseCase, loadLoginUseCase, uiAnalyticRepository, mainScheduler, ioScheduler, deauthorizeUserUseCase
)
{
    override fun loginType() = LoginType.PHONE

    /**
     * A stripped value of 89123456789 takes the 11-character branch and becomes 9123456789, which
     * passes the length check. A value of 9 or 12 characters is kept as it is and disables the
     * button.
     */
    override fun updateContinueButton() {
        // Reads the login straight from the use case's switch state; the cast throws
        // ClassCastException unless the injected use case is a SwitchAuthorizeChannelUseCaseImpl.
        val phone = (useCase as SwitchAuthorizeChannelUseCaseImpl).switchState.enteredLogin
        // Drops the +7 prefix and formatting characters; an 11-digit number loses its leading digit
        val phoneStr = phone?.let { TextUtils2.regexReplace("\\)", TextUtils2.regexReplace("\\(", TextUtils2.regexReplace("-", TextUtils2.regexReplace(" ", it.replace("\\+7".toRegex(), ""), ""), ""), ""), "") }
            ?.let { return@let if (it.length == 11) it.substring(1) else it }
        // Without an entered login the button stays enabled
        viewState.setContinueEnabled(phoneStr == null || phoneStr.length == 10)
    }
}
