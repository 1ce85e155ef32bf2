/*
 * Keeps confirmed and unconfirmed email and phone values, an auth-updated email and an update
 * timestamp, and streams the personal info as an Observable. The string setters accept null.
 */
package ru.talrifen.cards

import io.reactivex.Observable

interface PersonalInfoRepository {

    fun getEmail(): String?

    fun setEmail(email: String?)

    fun getPhone(): String?

    fun setPhone(phone: String?)

    fun getUnconfirmedEmail(): String?

    fun setUnconfirmedEmail(email: String?)

    fun getUnconfirmedPhone(): String?

    fun setUnconfirmedPhone(phone: String?)

    fun getEmailAuthUpdated(): String?

    fun setEmailAuthUpdated(email: String?)

    fun getPersonalInfoUpdateTimestamp(): Long

    fun setPersonalInfoUpdateTimestamp(timestamp: Long)

    fun updateEmail(email: String)

    fun updatePhone(phone: String)

    fun data(): Observable<PersonalInfo>
}
