/*
 * Keeps the user's email and phone in a repository and syncs them with a remote service. Confirmed
 * values win over unconfirmed ones when read. Clearing, refreshing and fetching all lock on the
 * class object, so every instance shares one lock. A stored update timestamp limits server fetches
 * to one per five-minute window.
 */
package ru.talrifen.cards

import java.util.concurrent.TimeUnit

import ru.tinkoff.mcp.domain.confirmation.Confirmation
import io.reactivex.Scheduler

class PersonalInfoInteractor(
    private val securityUseCase: SecurityUseCase,
    private val personalInfoService: PersonalInfoService,
    val personalInfoRepository: PersonalInfoRepository,
    private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), PersonalInfoUseCase {

    override fun saveEmail(email: String?) {
        personalInfoRepository.setEmail(email)
    }

    override fun savePhone(phone: String?) {
        personalInfoRepository.setPhone(phone)
    }

    override fun saveUnconfirmedEmail(unconfirmedEmail: String?) {
        personalInfoRepository.setUnconfirmedEmail(unconfirmedEmail)
    }

    override fun saveUnconfirmedPhone(unconfirmedPhone: String?) {
        // A non-null unconfirmed phone is only allowed while no confirmed phone is stored;
        // otherwise this throws IllegalStateException. Null is always accepted.
        check(unconfirmedPhone == null || personalInfoRepository.getPhone() == null)
        personalInfoRepository.setUnconfirmedPhone(unconfirmedPhone)
    }

    override fun saveEmailAuthUpdated(emailAuthUpdated: String?) {
        personalInfoRepository.setEmailAuthUpdated(emailAuthUpdated)
    }

    /**
     * Returns the confirmed email if one is stored, else the unconfirmed one.
     */
    override fun getEmail(): String? =
        getConfirmedEmail() ?: getUnconfirmedEmail()

    /**
     * Returns the confirmed phone if one is stored, else the unconfirmed one.
     */
    override fun getPhone(): String? =
        personalInfoRepository.getPhone() ?: getUnconfirmedPhone()

    override fun getConfirmedEmail(): String? =
        personalInfoRepository.getEmail()

    override fun getUnconfirmedEmail(): String? =
        personalInfoRepository.getUnconfirmedEmail()

    override fun getUnconfirmedPhone(): String? =
        personalInfoRepository.getUnconfirmedPhone()

    override fun getEmailAuthUpdated(): String? =
        personalInfoRepository.getEmailAuthUpdated()

    /**
     * Needs a non-empty confirmed email and isAuthorized(false) to be true.
     */
    override fun canConfirmEmail(): Boolean =
        !getConfirmedEmail().isNullOrEmpty() &&
            securityUseCase.isAuthorized(false)

    override fun canConfirmPhone(): Boolean =
        !personalInfoRepository.getPhone().isNullOrEmpty() &&
            securityUseCase.isAuthorized(false)

    override fun clearUnconfirmedContacts() {
        // The class-level lock is shared with refreshPersonalInfoIfExpired and
        // fetchAndStorePersonalInfo, so a clear cannot run in the middle of a fetch.
        synchronized(PersonalInfoInteractor::class.java) {
            val currentPhone = personalInfoRepository.getPhone()
            // A masked phone number is not kept as the unconfirmed one
            personalInfoRepository.setUnconfirmedPhone(
                if (currentPhone?.contains('*') == true)
                    null
                else
                    currentPhone
            )
            // Confirmed contacts are moved to the unconfirmed slots before the confirmed ones are
            // cleared.
            personalInfoRepository.setPhone(null)
            personalInfoRepository.setUnconfirmedEmail(personalInfoRepository.getEmail())
            personalInfoRepository.setEmail(null)
            // A timestamp of zero puts any later time past the TTL, so the next
            // refreshPersonalInfoIfExpired call fetches again.
            personalInfoRepository.setPersonalInfoUpdateTimestamp(0)
        }
    }

    override fun refreshPersonalInfoIfExpired() {
        synchronized(PersonalInfoInteractor::class.java) {
            // Example: last update at 1,000,000 ms and now 1,300,001 ms gives 300,001 > 300,000,
            // so a fetch runs. A gap of exactly 300,000 ms does not.
            if (getCurrentTimeUseCase.currentTime.milliseconds - personalInfoRepository.getPersonalInfoUpdateTimestamp() > PERSONAL_INFO_TTL_MILLIS) {
                // The lock is reentrant, so the nested synchronized block in the fetch does not
                // deadlock.
                fetchAndStorePersonalInfo()
            }
        }
    }

    override fun updateEmail(email: String) {
        // The service call runs first, so if it throws, the repository is left unchanged. The same
        // order holds for the confirm and updatePhone methods.
        personalInfoService.changeEmail(email)
        personalInfoRepository.updateEmail(email)
    }

    override fun confirmEmail(confirmation: Confirmation, email: String, confirm: String) {
        personalInfoService.confirmChange(confirmation, confirm)
        personalInfoRepository.updateEmail(email)
    }

    override fun confirmPhone(confirmation: Confirmation, phone: String, confirm: String) {
        personalInfoService.confirmChange(confirmation, confirm)
        personalInfoRepository.updatePhone(phone)
    }

    fun fetchAndStorePersonalInfo() {
        synchronized(PersonalInfoInteractor::class.java) {
            // If this throws, the timestamp is not updated, so the next refresh tries again.
            val personalInfo = personalInfoService.getPersonalInfo()
            // A null or empty value from the server keeps the stored one. The timestamp is updated
            // anyway.
            if (!personalInfo.email.isNullOrEmpty()) {
                saveEmail(personalInfo.email)
            }
            if (!personalInfo.phone.isNullOrEmpty()) {
                savePhone(personalInfo.phone)
            }
            personalInfoRepository.setPersonalInfoUpdateTimestamp(
                getCurrentTimeUseCase.currentTime.milliseconds
            )
        }
    }

    override fun updatePhone(phone: String) {
        personalInfoService.changePhone(phone)
        personalInfoRepository.updatePhone(phone)
    }

    companion object {

        /**
         * Five minutes equals 300,000 ms.
         */
        private val PERSONAL_INFO_TTL_MILLIS = TimeUnit.MINUTES.toMillis(5L)
    }
}
