/*
 * The payments read and the preference update run on the inherited subscribe scheduler, and the
 * result is delivered on the observe scheduler. If view is null when a true result arrives, the
 * offer is skipped while the new count stays saved. Errors are only logged.
 */
package ru.talrifen.cards

import android.annotation.SuppressLint
import java.util.concurrent.Callable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer

/**
 * Compares the number of stored payments with the count saved on the previous check
 * and asks [view] to show the install offer when it has grown.
 */
class PaymentsCountOfferPresenter(
    private val paymentRepository: Callback,
    private val prefsRepository: PreferencesRepository,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), InstallOfferUseCase {

    var view: PayFineView? = null

    private companion object {
        private const val SAVED_PAYMENTS_COUNT_KEY = "payments_count"
    }

    @SuppressLint("CheckResult")
    override fun checkInstallOffer() {
        Single.fromCallable(Callable {
            val payments = paymentRepository.getPayments()
            val newPaymentsCount = payments.size
            // 0 is passed as the default, so if nothing has been saved yet, any stored payments
            // trigger the offer: 3 payments against no saved value gives 3 > 0.
            val savedCount = prefsRepository[SAVED_PAYMENTS_COUNT_KEY, 0]
            // The new count is saved before the comparison returns, so a given rise shows the
            // offer once: 5 after 3 shows it, and a later check that again finds 5 does not.
            prefsRepository.put(SAVED_PAYMENTS_COUNT_KEY, newPaymentsCount)
            return@Callable newPaymentsCount > savedCount
        }).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe(Consumer<Boolean> { show ->
            if (show) view?.showInstallOffer()
        }, Consumer<Throwable> { Logger.error(this::class.java.name, "Check install offer failed", it) })
    }
}
