/*
 * Loads the data for the group-payment fine list and reports payment success to the view. On the
 * first attach it starts two Rx chains. One calculates the total amount, and the other combines
 * failed fines, all fines and one documents snapshot. Both results are delivered to consumer
 * objects on the main thread, and their disposables are handed to the base class. On every attach,
 * the use case's view is pointed at paymentCallbacks again.
 */
package ru.tinkoff.mcp.payment.multipay

import moxy.InjectViewState
import ru.talrifen.cards.BasePayPresenter
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineUiMapper
import ru.talrifen.cards.GroupPayAmountConsumer
import ru.talrifen.cards.GroupPayAmountErrorConsumer
import ru.talrifen.cards.GroupPayCountConsumer
import ru.talrifen.cards.GroupPayErrorConsumer
import ru.talrifen.cards.GroupPayFineMapper
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.GroupPayFineListView
import io.reactivex.schedulers.Schedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl

@InjectViewState
class GroupPayFineListPresenter(payUseCase: PayUseCase,
                                val getDocumentsUseCase: GetDocumentsUseCase,
                                val fineModelTransformer: FineUiMapper,
                                configRepository: ConfigRepository,
                                deauthorizeUserUseCase: DeauthorizeUserUseCase,
                                errorReporter: ErrorReporter)
    : BasePayPresenter<GroupPayFineListView>(payUseCase, configRepository, deauthorizeUserUseCase, errorReporter) {

    init {
        // Registers the use case under the "pay_use_case" key.
        children["pay_use_case"] = payUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)

        (payUseCase as PayUseCaseImpl).view = paymentCallbacks

        if (firstAttach) {
            // The total is calculated on the io scheduler and delivered on the main thread.
            val disposable = (payUseCase as PayUseCaseImpl).calculateTotalAmount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GroupPayAmountConsumer(this), GroupPayAmountErrorConsumer<Throwable>(this))
            // Adding the subscription to the base class's disposables lets the base class cancel
            // it.
            addToDisposables(disposable)

            // Combines failed fines, all fines and the first documents snapshot into a triple
            val finesDisposable = Observables.combineLatest(
                payUseCase.failedFinesSubject.hide(),
                payUseCase.observeFines(),
                getDocumentsUseCase.getDocuments().firstOrError().toObservable()
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(GroupPayFineMapper(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            GroupPayCountConsumer<Pair<List<FineUi>, Int>>(this),
                            GroupPayErrorConsumer<Throwable>(this)
                    )
            addToDisposables(finesDisposable)
        }
    }

    /**
     * A fixed true flag that the base presenter reads to keep failed fines out.
     */
    override val isExcludedFailedFines: Boolean = true

    override fun onPaySuccess() {
        // The in-progress state is cleared before the result screen is opened.
        clearPaymentInProgress()
        viewState.openPaymentResult()
    }
}
