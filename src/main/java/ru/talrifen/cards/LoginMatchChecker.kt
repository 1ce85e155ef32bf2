/*
 * Reports whether the login typed during a channel switch equals the user's confirmable phone when
 * the switch's login type is PHONE, or confirmable email otherwise; the cast throws
 * ClassCastException for other interactor types.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.domain.security.LoginType

class LoginMatchChecker(
		private val useCase: SwitchAuthorizeChannelUseCaseImpl
) : Callable<Boolean> {

	override fun call(): Boolean =
			with(useCase.personalInfoUseCase as PersonalInfoInteractor) {
				if (useCase.switchState.loginType == LoginType.PHONE) {
					canConfirmPhone() && getPhone() == useCase.switchState.enteredLogin
				} else {
					canConfirmEmail() && getEmail() == useCase.switchState.enteredLogin
				}
			}
}
