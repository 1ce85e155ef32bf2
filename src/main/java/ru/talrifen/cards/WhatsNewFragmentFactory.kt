package ru.talrifen.cards

import androidx.fragment.app.Fragment
import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase

/**
 * Приведение списка требуемых шагов к фрагментам
 */
class WhatsNewFragmentFactory {

    /**
     * Фабричный метод
     *
     * @param featureTypeList - список требуемых шагов
     * @return список фрагментов для отображения
     */
    fun createFragments(featureTypeList: List<WhatsNewRequirementUseCase.FeatureType>): List<Fragment> {
        // Output keeps the input order and duplicates; the when is exhaustive, so a new
        // FeatureType will not compile until it is mapped.
        return featureTypeList.map { featureType ->
            when (featureType) {
                WhatsNewRequirementUseCase.FeatureType.P1 -> WhatsNewStepFragment.createStep1()
                WhatsNewRequirementUseCase.FeatureType.P2 -> WhatsNewStepFragment.createStep2()
                WhatsNewRequirementUseCase.FeatureType.P3 -> WhatsNewStepFragment.createStep3()
                WhatsNewRequirementUseCase.FeatureType.P4 -> WhatsNewStepFragment.createStep4()
            }
        }
    }
}
