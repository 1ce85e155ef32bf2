/*
 * Callback that receives the list of feature types when they change.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

interface FeatureTypesCallback {
    fun onFeaturesChanged(featureTypes: List<WhatsNewRequirementUseCase.FeatureType>)
}
