/*
 * create returns a SignUpFinishCallback that re-enqueues push registration with the last stored
 * token. The task reaches that token by casting the use case to PushTokenUseCaseImpl and its prefs
 * repository to PrefsRepositoryImpl, so any other implementation throws ClassCastException. When
 * no token is stored, run does nothing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl

abstract class PushRegistration : BaseModel(), PushRegistrationContract {

    class RefreshRegistrationTask(
        private val refreshPushRegistrationUseCase: PushTokenUseCase
    ) : SignUpFinishCallback {

        override fun run() {
            val pushNotificationToken = ((refreshPushRegistrationUseCase as PushTokenUseCaseImpl)
                    .pushRepository.prefsRepository as PrefsRepositoryImpl)
                    .get<String>("PushRepository.last_security_token")
            if (pushNotificationToken != null) {
                refreshPushRegistrationUseCase.registerForPushNotificationDelegate
                        .enqueueRegistration(pushNotificationToken)
            }
        }
    }

    companion object {

        @JvmStatic
        fun create(refreshPushRegistrationUseCase: PushTokenUseCase): SignUpFinishCallback {
            return RefreshRegistrationTask(refreshPushRegistrationUseCase)
        }
    }
}
