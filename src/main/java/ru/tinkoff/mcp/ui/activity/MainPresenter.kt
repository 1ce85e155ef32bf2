/*
 * Each time applyFirstAttach runs, asks the rate use case whether the user is rated. A true result
 * makes the view open the rate screen, and an error is only logged.
 */
package ru.tinkoff.mcp.ui.activity

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MainView
import ru.talrifen.cards.RateAppUseCase
import io.reactivex.Scheduler
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

@InjectViewState
class MainPresenter(
        val uiAnalyticRepository: UiAnalyticRepository,
        val rateAppUseCase: RateAppUseCase,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<MainView>(deauthorizeUserUseCase) {

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // The check runs on ioScheduler and its result is handled on mainScheduler; the
        // subscription is handed to BasePresenter under a name.
        val rateAppDisposable = rateAppUseCase.isUserRated()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(this::rateAppRequestFinished, this::rateAppRequestFailed)
        addToDisposables(rateAppDisposable, "rateAppDisposable")
    }

    fun rateAppRequestFinished(isRated: Boolean) {
        // A false result leaves the view unchanged.
        if (isRated) viewState.openRateApp()
    }

    fun rateAppRequestFailed(error: Throwable) {
        Logger.error(MainPresenter::class.java.simpleName, "An error occurred during rate app request", error)
    }

}
