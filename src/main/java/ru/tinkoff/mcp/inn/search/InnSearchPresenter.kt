/*
 * Drives an INN lookup screen by forwarding each typed field to the input use case and reacting to
 * combined validation results. Field setters run on the io scheduler and are observed on main.
 * Validation results set control states, and once every field validates, the presenter starts the
 * search. Both use cases are cast to their concrete implementations, so other implementations fail
 * with ClassCastException when these methods run. Search progress is shown on subscribe and hidden
 * when the search ends, fails or is disposed.
 */
package ru.tinkoff.mcp.inn.search

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.InnSearchUseCase
import ru.talrifen.cards.InnSearchView
import ru.talrifen.cards.InputInnDataUseCase
import ru.talrifen.cards.InputInnDataUseCase.BirthDateBundle
import ru.talrifen.cards.InputInnDataUseCase.FullNameBundle
import ru.talrifen.cards.PassportVerification.PassportBundle
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.inn.InnSearchUseCaseImpl
import ru.tinkoff.mcp.domain.inn.InputInnDataUseCaseImpl
import ru.tinkoff.mcp.domain.inn.InputPassportSeriesUseCaseImpl

@InjectViewState
class InnSearchPresenter (
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler,
    val inputInnDataUseCase: InputInnDataUseCase,
    private val searchInnUseCase: InnSearchUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<InnSearchView>(deauthorizeUserUseCase) {

    /**
     * Registers both use cases in the base class's children map under fixed string keys.
     */
    init {
        children["inn_search_use_case"] = searchInnUseCase
        children["inn_input_use_case"] = inputInnDataUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)

        // Initial validation runs only on the first attach, not on a reattach. The passport use
        // case is initialized with two nulls and the input use case itself, between the birth date
        // and full name checks.
        if (firstAttach) {
            (inputInnDataUseCase as InputInnDataUseCaseImpl).apply {
                validateBirthDate()
                (inputPassportUseCase as InputPassportSeriesUseCaseImpl).initialize(null, null, this)
                validateFullName()
            }
        }
    }

    /**
     * The setter runs on the io scheduler and is observed on main. Its subscription is stored
     * under a per-field key, and no result is consumed here.
     */
    fun inputBirthDate(birthDate: String) {
        (inputInnDataUseCase as InputInnDataUseCaseImpl).setBirthDate(birthDate)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe()
            .addToDisposables("birth_date")
    }

    fun inputFullName(fullName: String) {
        (inputInnDataUseCase as InputInnDataUseCaseImpl).setFullName(fullName)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe()
            .addToDisposables("full_name")
    }

    fun inputPassportIssueDate(passportIssueDate: String) {
        (inputInnDataUseCase as InputInnDataUseCaseImpl).setIssueDate(passportIssueDate)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe()
            .addToDisposables("passport_issue_date")
    }

    fun inputPassportSeriesAndNumber(passportNumberAndSeries: String) {
        (inputInnDataUseCase as InputInnDataUseCaseImpl).setSeriesNumber(passportNumberAndSeries)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe()
            .addToDisposables("passport_series")
    }

    /**
     * Receives the latest full name, birth date and passport bundles. It updates control states
     * from each part's validation and starts a search only when all three pass.
     */
    fun onInnDataUpdate(triple: Triple<FullNameBundle, BirthDateBundle, PassportBundle>) {
        val fullNameBundle = triple.first
        val birthDateBundle = triple.second
        val passportBundle = triple.third
        // Each flag is the negated validation of one field: cancel from the full name, back from
        // the birth date, submit from the passport issue date.
        viewState.setCancelEnabled(fullNameBundle.validation != Validation.Valid)
        viewState.setBackEnabled(birthDateBundle.validation != Validation.Valid)
        viewState.setSubmitEnabled(passportBundle.validation.isIssueDateValid != Validation.Valid)

        // Details are shown while the passport series and number are not Valid and hidden once
        // they are.
        if (passportBundle.validation.isNumberAndSeriesValid != Validation.Valid) {
            viewState.setDetailsVisible(true)
        } else {
            viewState.setDetailsVisible(false)
        }
        // If any of the name, the birth date or the combined passport validation converts to
        // false, no search is requested.
        if (fullNameBundle.validation.asBoolean()
            && birthDateBundle.validation.asBoolean()
            && passportBundle.validation.combine().asBoolean()) {
            // requireNotNull throws IllegalArgumentException if the name fails to parse or the
            // birth date is null, even though validation has passed.
            val fullName = requireNotNull(Name.parse(fullNameBundle.fullName))
            val birthDate = requireNotNull(birthDateBundle.birthDate)
            val passport = passportBundle.passport

            // A successful search shows the loading state, and an error goes to showError.
            addDisposable(
                (searchInnUseCase as InnSearchUseCaseImpl).searchInn(fullName, birthDate, passport)
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .doOnSubscribe { viewState.showProgress() }
                    .doFinally { viewState.hideProgress() }
                    .subscribe(
                        { viewState.showLoading() },
                        ::showError
                    )
            )
        }
    }
}
