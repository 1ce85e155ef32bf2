/*
 * Startup presenter for the full start screen: it reuses StartupPresenter's flow and, as
 * StartupCallbacks, forwards the what's-new feature list to the view, which FullStartActivity
 * shows as a WhatsNewDialog.
 */
package ru.tinkoff.mcp.start

import moxy.InjectViewState

import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.StartupCallbacks
import ru.talrifen.cards.StartupPresenter
import ru.talrifen.cards.StartupView
import ru.tinkoff.mcp.domain.start.StartupUseCase
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

/**
 * Презентер полного стартового экрана: передаёт во вьюху список новинок для показа.
 */
@InjectViewState
class FullStartPresenter(startupUseCase: StartupUseCase,
                                  deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : StartupPresenter<StartupView>(startupUseCase, deauthorizeUserUseCase), StartupCallbacks {

    /**
     * Kept publicly readable so FullStartActivity.updateView can call the use case directly.
     */
    val startup: StartupUseCase = startupUseCase

    override fun onWhatsNewRequirements(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>) {
        viewState.showWhatsNewScreen(featureTypeList)
    }

}
