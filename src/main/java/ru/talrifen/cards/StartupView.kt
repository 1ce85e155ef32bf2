package ru.talrifen.cards

import moxy.MvpView
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

interface StartupView : MvpView {

    fun showWhatsNewScreen(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>)
}
