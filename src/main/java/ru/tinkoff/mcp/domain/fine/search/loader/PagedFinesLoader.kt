/*
 * Loads fine lists page by page for a list of subscriptions and emits each page's map of
 * FineListState per subscription. Unpaid loads use an empty prefix and paid loads use "paid_", so
 * each kind keeps its own bookkeeping in LoaderPrefs. createObservable asks isLoading whether a
 * load is due, then loops over nextPageRange and the request lambda until a snapshot is no longer
 * active. The first-page timestamp gives a ten-minute cache, and a stored error page lets a failed
 * load resume. currentPage is shared by both kinds, guarded by the loader's monitor, and reset
 * after every run.
 */
package ru.tinkoff.mcp.domain.fine.search.loader

import java.util.concurrent.TimeUnit
import ru.talrifen.cards.FineListState
import ru.talrifen.cards.FineService
import io.reactivex.Observable
import ru.talrifen.cards.LoaderPrefs
import ru.talrifen.cards.SubscriptionPhotoStatusSource
import ru.talrifen.cards.SubscriptionsSnapshot
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.tinkoff.mcp.domain.document.Subscription

class PagedFinesLoader(
    private val fineService: FineService,
    private val pagedRepository: LoaderPrefs,
    private val timeUseCase: GetCurrentTimeUseCase,
) : SubscriptionPhotoStatusSource {

    /**
     * Page cursor shared by paid and unpaid runs; it is meaningful only inside a synchronized run.
     */
    private var currentPage = 0

    override fun refreshPhotoStatuses(subscriptions: List<Subscription>): Observable<Map<String, FineListState>> {
        return createObservable { pageRange ->
            fineService.getActualSubscriptionBills(subscriptions, pageRange)
        }
    }

    override fun fetchPhotoStatuses(subscriptions: List<Subscription>): Observable<Map<String, FineListState>> {
        return createObservable("paid_") { pageRange ->
            fineService.getPaidSubscriptionBills(subscriptions, pageRange)
        }
    }

    // Paid loads keep their own timestamp and error page under the "paid_" prefix, apart from
    // the unpaid ones.
    fun createObservable(
        prefix: String = "",
        request: (IntRange) -> SubscriptionsSnapshot,
    ): Observable<Map<String, FineListState>> {
        // Holding the same monitor as the @Synchronized isLoading serialises concurrent loads.
        return Observable.create<Map<String, FineListState>> { emitter ->
            synchronized(this) {
                // When no load is due, the stream completes without emitting anything.
                if (isLoading(prefix)) {
                    try {
                        do {
                            val page = nextPageRange(prefix)
                            // The cache time is stamped only when a load starts at page 0; a
                            // resume from an error page keeps the old stamp.
                            if (page.first == 0) {
                                pagedRepository.setFirstPageTimestamp(timeUseCase.systemTime.milliseconds, prefix)
                            }
                            val snapshot = request(page)
                            emitter.onNext(snapshot.subscriptions)
                            // The cursor moves by 3 per request, so ranges run 0..3, then 3..6,
                            // and so on.
                            currentPage += 3
                            // The check comes after the cursor advances, so a disposed subscriber
                            // stops further requests.
                            if (emitter.isDisposed) break
                        } while (snapshot.active)
                    } catch (t: Throwable) {
                        // Remember the failed page so the next load resumes from it
                        pagedRepository.prefsRepository.put(prefix + "loader_error_page", currentPage)
                        emitter.onError(t)
                    } finally {
                        // The cursor is reset on success, failure and break, so the next run
                        // starts from 0 unless an error page is stored.
                        currentPage = 0
                    }
                }
                emitter.onComplete()
            }
        }
    }

    // Loading is needed when no first page is cached, the cache has expired or a previous load failed
    override fun isLoading(): Boolean = isLoading("")

    @Synchronized
    fun isLoading(prefix: String): Boolean {
        val firstPageTimestamp = pagedRepository.getFirstPageTimestamp(prefix)
        // For example, a stamp set 11 minutes ago gives 660000 > 600000, so a reload is due; a
        // zero stamp means nothing has been loaded.
        if (timeUseCase.systemTime.milliseconds - firstPageTimestamp > cacheTimeoutMillis || firstPageTimestamp == 0L) {
            return true
        }
        if (pagedRepository.prefsRepository.get<Int>(prefix + "loader_error_page") != null) {
            return true
        }
        return false
    }

    // Restarts from the first page once the cache has expired, otherwise resumes from a failed page
    fun nextPageRange(prefix: String): IntRange {
        val firstPageTimestamp = pagedRepository.getFirstPageTimestamp(prefix)
        // An expired cache restarts from page 0 and takes precedence over any stored error page,
        // which is left in place.
        if (timeUseCase.systemTime.milliseconds - firstPageTimestamp > cacheTimeoutMillis && firstPageTimestamp != 0L) {
            pagedRepository.setFirstPageTimestamp(0L, prefix)
            pagedRepository.prefsRepository.remove(prefix + "loader_first_page_timestamp")
            currentPage = 0
        } else {
            // The error page is used once, because it is removed before resuming.
            val errorPage = pagedRepository.getErrorPage(prefix)
            if (errorPage != null) {
                pagedRepository.prefsRepository.remove(prefix + "loader_error_page")
                currentPage = errorPage
            }
        }
        // Inclusive range of four values; for example, an error page of 6 gives 6..9.
        return currentPage..(currentPage + 3)
    }

    companion object {
        @JvmField
        val cacheTimeoutMillis = TimeUnit.MINUTES.toMillis(10)
    }
}
