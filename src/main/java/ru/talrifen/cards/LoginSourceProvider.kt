package ru.talrifen.cards

import ru.tinkoff.mcp.domain.security.LoginType
import io.reactivex.Scheduler
import io.reactivex.Maybe

/**
 * Провайдер источников для аутентификации пользователя.
 *
 * @param personalInfoUseCase Информация о пользователе.
 * @param postExecutionThread Под каким потоком отработать задачу.
 * @param threadScheduler Под каким потоком отработать задачу.
 */
class LoginSourceProvider(
    private val personalInfoUseCase: PersonalInfoInteractor,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), LoginSourceUseCase, LoadLoginUseCase {

    /**
     * Получить непотвержденный идентификатор пользователя.
     *
     * @param loginType Тип аутентификации.
     *
     * @return Идентификатор пользователя.
     */
    override fun getUnconfirmedLogin(loginType: LoginType): Maybe<String> {
        // The Maybe completes empty when the chosen property is null, and it does not switch
        // schedulers.
        return Maybe
            .fromCallable<String> {
                when (loginType) {
                    LoginType.PHONE -> personalInfoUseCase.getUnconfirmedPhone()
                    // An email updated for authentication takes priority over the unconfirmed
                    // email.
                    LoginType.EMAIL -> personalInfoUseCase.getEmailAuthUpdated() ?: personalInfoUseCase.getUnconfirmedEmail()
                }
            }
            .doOnError {
                // Errors are only logged and are still passed on to the subscriber.
                Logger.logError(javaClass.name, "Failed to load unconfirmed login", it)
            }
    }

    /**
     * Получить подтвержденный идентификатор пользователя.
     *
     * @param loginType Тип аутентификации.
     *
     * @return Идентификатор пользователя.
     */
    override fun getConfirmedLogin(loginType: LoginType): Maybe<String> {
        return Maybe
            .fromCallable<String> {
                when (loginType) {
                    // Returns already confirmed values, unlike getUnconfirmedLogin.
                    LoginType.PHONE -> personalInfoUseCase.getPhone()
                    LoginType.EMAIL -> personalInfoUseCase.getEmail()
                }
            }
            .doOnError {
                Logger.logError(javaClass.name, "Failed to load confirmed login", it)
            }
    }
}
