/*
 * Presenter for the rate-app screen that records the screen being shown. On the first attach only,
 * it starts the rate-tracking call on the io scheduler and observes it on the main one, ignoring
 * its result. It then builds a "Rate_Shown" event from the reporter's fines spec and passes it to
 * that spec's handler.
 */
package ru.tinkoff.mcp.more.rate

import moxy.InjectViewState

import ru.talrifen.cards.AnalyticsEventFactory
import ru.talrifen.cards.AnalyticsEventForwarder
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.LoadableSource
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.RateAppUseCaseImpl
import ru.talrifen.cards.RateAppView
import io.reactivex.Scheduler
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec

@InjectViewState
class RateAppPresenter(val rateAppUseCase: LoadableSource,
                       val uiAnalyticsRepository: UiAnalyticRepository,
                       val mainScheduler: Scheduler,
                       val ioScheduler: Scheduler,
                       deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<RateAppView>(deauthorizeUserUseCase) {
    override fun applyFirstAttach(firstAttach: Boolean) = super.applyFirstAttach(firstAttach).also {
        if (firstAttach) {
            // Added to the disposables so the tracking call is tied to this presenter and not left
            // running on its own.
            addToDisposables(
                    (rateAppUseCase as RateAppUseCaseImpl).trackRate()
                            .subscribeOn(ioScheduler)
                            .observeOn(mainScheduler)
                            .subscribeWithIgnoreResult()
            )
            (uiAnalyticsRepository as FineAnalyticsReporter).finesSpec.apply {
                (eventFactory as AnalyticsEventFactory<*>)
                        .create(AnalyticsSpec.EventType.EVENT, "Rate_Shown")
                        .run { (handler as AnalyticsEventForwarder<*>?)?.onEvent(this) }
            }
        }
    }
}
