/*
 * Declares reading, saving, confirming and clearing of the user's email and phone, kept as stored,
 * confirmed, unconfirmed and auth-updated values.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation

interface PersonalInfoUseCase: StatefulComponent {

    fun saveEmail(email: String?)

    fun savePhone(phone: String?)

    fun saveUnconfirmedEmail(unconfirmedEmail: String?)

    /**
     * OsagoDocumentUseCaseImpl calls this only when getPhone() is null or empty, passing the
     * policy phone without its first character.
     */
    fun saveUnconfirmedPhone(unconfirmedPhone: String?)

    fun saveEmailAuthUpdated(emailAuthUpdated: String?)

    fun getEmail(): String?

    fun getPhone(): String?

    fun getConfirmedEmail(): String?

    fun getUnconfirmedEmail(): String?

    fun getUnconfirmedPhone(): String?

    fun getEmailAuthUpdated(): String?

    fun canConfirmEmail(): Boolean

    fun canConfirmPhone(): Boolean

    fun clearUnconfirmedContacts()

    fun refreshPersonalInfoIfExpired()

    fun updateEmail(email: String)

    fun confirmEmail(confirmation: Confirmation, email: String, confirm: String)

    fun confirmPhone(confirmation: Confirmation, phone: String, confirm: String)

    fun updatePhone(phone: String)
}
