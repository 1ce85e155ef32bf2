package ru.talrifen.cards

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl

abstract class PushRegistration : BaseModel(), PushRegistrationContract {

    class RefreshRegistrationTask(
        private val refreshPushRegistrationUseCase: RefreshPushRegistrationUseCase
    ) : CardListMarker {

        override fun run() {
            // The token is read from prefs saved by the push repository; each cast fails if the
            // use case is wired to a different implementation.
            val pushNotificationToken = (((refreshPushRegistrationUseCase as PushRegistrationPresenter)
                    .pushRepository as PushRepository).prefsRepository as PrefsRepositoryImpl)
                    .getString("PushRepository.last_security_token", null)
            // Without a stored token there is nothing to re-register, so the task does nothing.
            if (pushNotificationToken != null) {
                (refreshPushRegistrationUseCase.registerForPushNotificationDelegate as RegisterPushModule.RegisterTask)
                        .enqueueRegistration(pushNotificationToken)
            }
        }
    }

    companion object {

        @JvmStatic
        fun create(refreshPushRegistrationUseCase: RefreshPushRegistrationUseCase): CardListMarker {
            return RefreshRegistrationTask(refreshPushRegistrationUseCase)
        }
    }
}
