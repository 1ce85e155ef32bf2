/*
 * On first attach, loads the user's documents once, narrows them according to selectionMode,
 * splits them into one entry per vehicle and per driver, looks up each entry's unpaid fines and
 * shows the built list items, with a progress indicator around the load. Payment stays disabled
 * until showTotal receives a non-empty selection. initPayUseCase prepares payment for the chosen
 * fines and then delivers the first pay state to the view. selectionMode must be assigned before
 * the first attach, because the load reads it.
 */
package ru.tinkoff.mcp.fine.selection

import android.annotation.SuppressLint
import moxy.InjectViewState
import java.math.BigDecimal
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.Documents
import ru.talrifen.cards.SelectionOfFinesForPayView
import ru.talrifen.cards.Logger
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.SearchFinesUseCase
import ru.talrifen.cards.FineListBuilder
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.preparePayment
import ru.talrifen.cards.VehicleSelectionMapper
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

@InjectViewState
class SelectionOfFinesForPayPresenter(
        private val getDocumentsUseCase: GetDocumentsUseCase,
        private val searchFinesUseCase: SearchFinesUseCase,
        private val selectionFineModelTransformer: FineListBuilder,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<SelectionOfFinesForPayView>(deauthorizeUserUseCase) {

    /**
     * Read only in applyFirstAttach; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectionMode: SelectionMode

    /**
     * The disposable returned by subscribe below is not kept, so the lint warning about the
     * ignored result is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun applyFirstAttach(first: Boolean) {
        super.applyFirstAttach(first)
        if (first) {
            viewState.setPaymentEnabled(false)
            val loadDocuments = getDocumentsUseCase.getDocuments()
                    .firstOrError()
                    .run {
                        // AllFinesMode passes the documents through unchanged, DriversMode builds
                        // a Documents from the drivers list only, and VehicleMode maps through
                        // VehicleSelectionMapper.
                        return@run when (selectionMode) {
                            is SelectionMode.AllFinesMode -> {
                                this
                            }
                            is SelectionMode.DriversMode -> {
                                map { Documents(drivers = it.drivers) }
                            }
                            is SelectionMode.VehicleMode -> {
                                map(VehicleSelectionMapper(selectionMode))
                            }
                        }
                    }
            loadDocuments
                    .map {
                        // For example, two vehicles and one driver become three entries, with the
                        // vehicles first.
                        return@map it.splitDocument()
                    }
                    .map { dividedDocuments ->
                        return@map selectionFineModelTransformer.buildItems(dividedDocuments.getUnpaidFinesByDocument())
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        viewState.showProgress()
                    }
                    .doFinally {
                        // Runs after success, error or disposal, so the indicator shown on
                        // subscribe is hidden in every case.
                        viewState.hideProgress()
                    }
                    .subscribe({
                        viewState.showFines(it)
                    }, {
                        handleError(it)
                        Logger.error(javaClass.name, "Data collection error", it)
                    })
        }
    }

    /**
     * Searches each entry in turn and blocks for its first emitted fine list, which is why the
     * chain runs on the io scheduler. Paid fines are removed, and entries left with no unpaid
     * fines are dropped. Any search error fails the whole load and reaches handleError.
     */
    fun List<Documents>.getUnpaidFinesByDocument(): Map<Documents, List<Fine>> {
        return associateWith { document ->
            searchFinesUseCase.findFinesByDocuments(document).firstOrError().blockingGet().filterNot { it.isPaid }
        }.filterValues { it.isNotEmpty() }
    }

    // Splits the documents into single-document entries, one per vehicle and one per driver license
    fun Documents.splitDocument(): List<Documents> {
        val result = mutableListOf<Documents>()
        vehicles.forEach {
            result.add(
                    Documents(
                            vehicles = listOf(it)
                    )
            )
        }
        drivers.forEach {
            result.add(
                    Documents(
                            drivers = listOf(it)
                    )
            )
        }
        return result
    }

    fun showTotal(fines: List<Fine>) {
        // Sums the amounts: fines of 100 and 250.50 give 350.50, which is shown with a count of 2
        // in the default currency.
        val total = fines.fold(BigDecimal.ZERO) { acc: BigDecimal, fine ->
            acc + fine.amount.value
        }
        // An empty selection only disables payment; the last shown total is left as it was.
        if (fines.isEmpty()) {
            viewState.setPaymentEnabled(false)
        } else {
            viewState.showTotalAmount(fines.size, MoneyAmount(total, Currency.defaultCurrency))
            viewState.setPaymentEnabled(true)
        }
    }

    fun initPayUseCase(fines: List<Fine>) {
        fines
                .let {
                    // The pay state is observed only after preparation completes, and firstOrError
                    // ends the chain after the first state.
                    AppUtils.payFinesGraph.payUseCase().preparePayment(it)
                }
                .andThen(
                        (AppUtils.payFinesGraph.payUseCase() as PayUseCaseImpl).observePayState()
                )
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showPaymentResult(it)
                }, {
                    Logger.error(javaClass.name, "Failed to init pay use case", it)
                    handleError(it)
                })
                .addToDisposables("payUseCaseInitializing")
    }

    fun closeScreen() {
        viewState.close()
    }
}
