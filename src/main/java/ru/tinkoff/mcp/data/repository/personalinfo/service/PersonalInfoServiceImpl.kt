/*
 * Exposes personal-info operations by building PersonalInfoApi calls and running them through the
 * execute helpers inherited from ApiCallHelper. Confirming a change goes to ConfirmationService
 * instead. The Retrofit proxy is created lazily on the first call.
 */
package ru.tinkoff.mcp.data.repository.personalinfo.service

import ru.talrifen.cards.ApiCallHelper
import ru.talrifen.cards.ConfirmationMapper
import ru.talrifen.cards.ConfirmationService
import ru.talrifen.cards.EmptyMarker
import ru.talrifen.cards.PersonalInfo
import ru.talrifen.cards.PersonalInfoService
import ru.talrifen.cards.DeauthorizeUserUseCase
import retrofit2.Retrofit
import ru.talrifen.cards.ResultListener
import ru.tinkoff.mcp.domain.confirmation.Confirmation

class PersonalInfoServiceImpl(
   private val confirmationService: ConfirmationService,
   retrofit: Retrofit,
   deauthorizeUserUseCase: DeauthorizeUserUseCase,
   networkStatusProvider: EmptyMarker,
   confirmationFactory: ConfirmationMapper,
) : ApiCallHelper(
   deauthorizeUserUseCase,
   networkStatusProvider,
   confirmationFactory
), ResultListener, PersonalInfoService {

   private val api: PersonalInfoApi by lazy { retrofit.create(PersonalInfoApi::class.java) }

   /**
    * Uses executeForPayload because this call carries a PersonalInfo body, while the change
    * requests return Unit.
    */
   override fun getPersonalInfo(): PersonalInfo = executeForPayload(api.personalInfo())

   override fun changeEmail(email: String) {
      execute(api.updateEmail(email))
   }

   override fun changePhone(phone: String) {
      execute(api.updatePhone(phone))
   }

   override fun confirmChange(confirmation: Confirmation, confirmValue: String) {
      // Confirms with Unit as the expected result type and no extra parameters.
      confirmationService.confirm(Unit::class.java, confirmation, confirmValue, emptyMap())
   }
}
