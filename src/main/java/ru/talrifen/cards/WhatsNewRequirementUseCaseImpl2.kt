/*
 * Runs on the two schedulers given to BaseUseCase and answers every pair of version names with an
 * empty list of feature types.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.start.WhatsNewRequirementUseCase
import io.reactivex.Scheduler

class WhatsNewRequirementUseCaseImpl2(
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(
        threadScheduler, postExecutionThread
), WhatsNewRequirementUseCase {
    /**
     * Ignores both version names.
     */
    override fun getFeatureTypes(previousVersionName: String?, currentVersionName: String) = listOf<WhatsNewRequirementUseCase.FeatureType>()
}
