package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

/**
 * Every command runs once and is not replayed to a re-attached view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface StartupView : RedirectView {

    fun showWhatsNewScreen(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>)
}
