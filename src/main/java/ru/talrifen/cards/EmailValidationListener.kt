/*
 * A callback with one method for a valid and one for an invalid e-mail.
 */
package ru.talrifen.cards

interface EmailValidationListener {

    fun onEmailValid()

    fun onEmailInvalid()
}
