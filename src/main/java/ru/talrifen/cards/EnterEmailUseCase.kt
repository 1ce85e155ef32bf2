/*
 * Declares an email entry step on top of StatefulComponent: the entered text and its validity,
 * prefill loading, updates, saving, and listener hooks.
 */
package ru.talrifen.cards

interface EnterEmailUseCase : StatefulComponent {

    val enteredEmail: String?

    val isEmailValid: Boolean

    fun loadPrefilledEmail()

    fun updateEmail(email: String)

    fun saveEmail()

    fun setValidationListener(validationListener: EmailValidationListener?)

    fun setPrefilledEmailCallback(prefilledEmailCallback: LoadCallback<String?>?)
}
