/*
 * On the first view attach, maps the current fine into its UI form and shows only its short
 * offence text. The mapping runs on the io scheduler and its result arrives on the main thread.
 * Progress is shown at subscription and hidden on both success and error, and errors go to
 * BasePresenter's handleError. The subscription is kept through addToDisposables.
 */
package ru.tinkoff.mcp.fine.details.offence

import moxy.InjectViewState

import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.OffenceDetailsView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.FineDetailsUseCase
import ru.talrifen.cards.FineUiMapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl

@InjectViewState
class OffenceDetailsPresenter(
    private val fineModelTransformer: FineUiMapper,
    private val fineDetailsUseCase: FineDetailsUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<OffenceDetailsView>(deauthorizeUserUseCase) {

    init {
        children["fine_details_use_case"] = fineDetailsUseCase
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // fromCallable defers the cast and the mapping until subscription, so a ClassCastException
        // or a mapper exception reaches the error lambda instead of throwing here.
        addToDisposables(AppUtils.subscribeOnce(
            Single.fromCallable { fineModelTransformer.toFineUi((fineDetailsUseCase as FineDetailsUseCaseImpl).fine) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Sits below subscribeOn, so this runs on the subscribing thread as the
                    // subscription starts, not on io.
                    viewState.showProgress()
                },
            { fineUi ->
                viewState.hideProgress()

                // Only shortOffence from the mapped FineUi reaches the view.
                viewState.showErrorMessage(fineUi.shortOffence)
            },
            { e ->
                viewState.hideProgress()

                // Progress is hidden before handling the error, so the indicator does not stay up
                // after a failure.
                handleError(e)
            }
        ))
    }
}
