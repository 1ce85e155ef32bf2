package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

interface StartupCallbacks {

    /**
     * An empty default, so implementers override it only when they want these results.
     */
    fun onWhatsNewRequirements(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>) {}
}
