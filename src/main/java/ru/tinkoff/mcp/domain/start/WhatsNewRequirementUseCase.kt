package ru.tinkoff.mcp.domain.start

import ru.talrifen.cards.StatefulComponent

/**
 * Decides which features to explain to the user between two versions.
 */
interface WhatsNewRequirementUseCase : StatefulComponent {
    /**
     * Returns a list of feature types that need explanation
     */
    fun getFeatureTypes(fromVersion: String?, toVersion: String): List<FeatureType>

    /**
     * Feature types that require explanations to the user
     */
    enum class FeatureType {
        // Feature types returned by getFeatureTypes.
        P1,
        P2,
        P3,
        P4
    }
}
