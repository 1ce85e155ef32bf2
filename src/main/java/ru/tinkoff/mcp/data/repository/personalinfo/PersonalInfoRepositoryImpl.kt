/*
 * Stores the user's email and phone, their unconfirmed variants, an auth-updated email and an
 * update timestamp in PreferencesRepository. Every string write goes through put, which removes
 * the key on null and then signals a change. data() turns those signals into a stream of the
 * current email and phone.
 */
package ru.tinkoff.mcp.data.repository.personalinfo

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.talrifen.cards.KeyValueStorage
import ru.talrifen.cards.PersonalInfo
import ru.talrifen.cards.PersonalInfoRepository
import ru.talrifen.cards.PreferencesRepository

class PersonalInfoRepositoryImpl(private val prefsRepository: PreferencesRepository) : PersonalInfoRepository, KeyValueStorage {

    /**
     * Carries no values, only the fact that something was written. Like any PublishSubject, it
     * reaches only the subscribers present at that moment.
     */
    private val changes = PublishSubject.create<Unit>()

    override fun put(key: String, value: String?) {
        if (value == null) prefsRepository.remove(key) else prefsRepository.put(key, value)
        // Signals after every string write, including writes to the unconfirmed and auth-updated
        // keys, so data() may emit an unchanged PersonalInfo.
        changes.onNext(Unit)
    }

    override fun getEmail(): String? = prefsRepository.get(KEY_EMAIL)

    override fun setEmail(email: String?) = put(KEY_EMAIL, email)

    override fun getPhone(): String? = prefsRepository.get(KEY_PHONE)

    override fun setPhone(phone: String?) = put(KEY_PHONE, phone)

    override fun getUnconfirmedEmail(): String? = prefsRepository.get(KEY_UNCONFIRMED_EMAIL)

    override fun setUnconfirmedEmail(email: String?) = put(KEY_UNCONFIRMED_EMAIL, email)

    override fun getUnconfirmedPhone(): String? = prefsRepository.get(KEY_UNCONFIRMED_PHONE)

    override fun setUnconfirmedPhone(phone: String?) = put(KEY_UNCONFIRMED_PHONE, phone)

    override fun getEmailAuthUpdated(): String? = prefsRepository.get(KEY_EMAIL_AUTH_UPDATED)

    override fun setEmailAuthUpdated(email: String?) = put(KEY_EMAIL_AUTH_UPDATED, email)

    override fun getPersonalInfoUpdateTimestamp(): Long = prefsRepository.getOrDefault(KEY_UPDATE_TIMESTAMP, 0L)

    /**
     * Writes straight to preferences without going through put, so subscribers of data() are not
     * notified.
     */
    override fun setPersonalInfoUpdateTimestamp(timestamp: Long) = prefsRepository.put(KEY_UPDATE_TIMESTAMP, timestamp)

    /**
     * Two puts, so data() emits twice. Both emissions carry the new email, because the unconfirmed
     * value is not part of PersonalInfo.
     */
    override fun updateEmail(email: String) {
        setEmail(email)
        setUnconfirmedEmail(null)
    }

    override fun updatePhone(phone: String) {
        setPhone(phone)
        setUnconfirmedPhone(null)
    }

    override fun data(): Observable<PersonalInfo> =
        changes.startWith(Unit).map { PersonalInfo(getEmail(), getPhone()) }

    private companion object {
        const val KEY_EMAIL = "email"
        const val KEY_PHONE = "phone"
        const val KEY_UNCONFIRMED_EMAIL = "email_unconfirmed"
        const val KEY_UNCONFIRMED_PHONE = "phone_unconfirmed"
        const val KEY_EMAIL_AUTH_UPDATED = "email_auth_updated"
        const val KEY_UPDATE_TIMESTAMP = "personal_info_update_timestamp"
    }
}
