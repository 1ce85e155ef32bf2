/*
 * Callable that returns the email to use for feedback, preferring one that was already entered.
 * When none has been entered, it takes the email from personal info, publishes it as the entered
 * email, and publishes that email's validation result to the validity subject.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCaseImpl

internal class SendFeedbackCallable<V>(private val useCase: SendFeedbackUseCaseImpl) : Callable<Optional<String>> {

    override fun call(): Optional<String> {
        val email: Optional<String>
        if (useCase.enteredEmailSubject.hasValue()) { // возвращает true, если содержит значение, инкапсулированное в Optional в противном случае false
            email = useCase.enteredEmailSubject.value!!
        } else {
            email = Optional((useCase.personalInfoUseCase as PersonalInfoInteractor).getEmail())
            // Publishing here means a later call takes the hasValue branch and reuses this email
            // instead of asking personal info again.
            useCase.enteredEmailSubject.onNext(email)
            useCase.emailValidator.let { validator ->
                useCase.isEmailValidSubject.onNext(
                    Validation.toSingle(
                        validator.validate(email.value)
                    )
                )
            }
        }
        return email
    }
}
