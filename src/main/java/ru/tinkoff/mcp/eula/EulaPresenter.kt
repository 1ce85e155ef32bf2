/*
 * Presenter that requests the EULA viewer URL once, on first view attach, and passes the result to
 * the view's showError, which loads it. The subscription is added to the presenter's disposables.
 * Failures are logged and then passed to handleError.
 */
package ru.tinkoff.mcp.eula

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.EulaViewerUseCase
import ru.talrifen.cards.Logger
import ru.talrifen.cards.EulaUrlUseCase
import ru.talrifen.cards.EulaView
import ru.talrifen.cards.DeauthorizeUserUseCase

@InjectViewState
class EulaPresenter constructor(
        private val eulaUrlUseCase: EulaUrlUseCase,
        deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<EulaView>(deauthorizeUserUseCase) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The use case is cast to its concrete type; any other EulaUrlUseCase throws
        // ClassCastException here.
        addToDisposables(AppUtils.subscribe(
                (eulaUrlUseCase as EulaViewerUseCase).loadEulaViewerUrl(),
                { viewState.showError(it) },
                {
                    Logger.logException(javaClass.name, "Failed to load eula url", it)
                    // handleError is inherited from BasePresenter, which receives the deauthorize
                    // use case.
                    handleError(it)
                }
        ))
    }
}
