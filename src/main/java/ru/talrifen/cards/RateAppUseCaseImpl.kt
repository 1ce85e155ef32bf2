/*
 * Keeps the rating prompt state as three boolean preferences. Its Rx results read or write the
 * preferences only when they are subscribed.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * The prompt is offered after a successful payment, once, and never after the user has rated.
 */
class RateAppUseCaseImpl(
    private val prefsRepository: PreferencesRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), RateAppUseCase {

    override fun isUserRated(): Single<Boolean> = Single.fromCallable {
        // All three conditions must hold. On empty preferences, trackLastPayment(true) makes this
        // true and a later trackRate() makes it false. Keys that were never written count as
        // false.
        prefsRepository.getOrDefault(KEY_LAST_PAYMENT_SUPPORTED, false) &&
                !prefsRepository.getOrDefault(KEY_RATE_SHOWN, false) &&
                !prefsRepository.getOrDefault(KEY_RATED, false)
    }

    override fun trackLastPayment(supported: Boolean): Completable = Completable.fromAction {
        prefsRepository.put(KEY_LAST_PAYMENT_SUPPORTED, supported)
    }

    fun trackRate(): Completable = Completable.fromAction {
        prefsRepository.put(KEY_RATE_SHOWN, true)
    }

    fun trackPositiveRate(): Completable = Completable.fromAction {
        prefsRepository.put(KEY_RATED, true)
    }

    /**
     * Writes the same flag as trackPositiveRate, so either answer stops the prompt.
     */
    fun trackNegativeRate(): Completable = Completable.fromAction {
        prefsRepository.put(KEY_RATED, true)
    }

    /**
     * These keys name stored preferences, so renaming one loses the value saved under the old
     * name.
     */
    private companion object {
        const val KEY_LAST_PAYMENT_SUPPORTED = "rate_app_last_payment_supported"
        const val KEY_RATE_SHOWN = "rate_app_shown"
        const val KEY_RATED = "rate_app_rated"
    }
}
