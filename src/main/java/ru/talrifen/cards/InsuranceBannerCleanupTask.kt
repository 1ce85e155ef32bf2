/*
 * Deletes shown-banner ids that start with "ins" from the repository, except those that belong to
 * the given vehicle assets. It copies the matching ids into a mutable list and drops any id that
 * starts with an asset's key. The remaining ids are then removed one call per id, and the task
 * returns Unit as its Callable result.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.insurance.FinesListInsuranceBannerUseCaseImpl
import java.util.concurrent.Callable

class InsuranceBannerCleanupTask(
    private val useCase: FinesListInsuranceBannerUseCaseImpl,
    private val assets: List<VehicleAsset>
) : Callable<Any> {

    override fun call(): Any {
        val shownBannersIds = useCase.finesListBannerRepository
            .getShownBannerIds()
            .filter { it.startsWith("ins") }
            .toMutableList()

        // Из удаления исключаются id баннеров, относящихся к переданным ТС
        assets.forEach { asset ->
            val prefix = useCase.assetKey(asset)
            // Removing through the same iterator avoids the ConcurrentModificationException that
            // list.remove would raise during iteration.
            val iterator = shownBannersIds.listIterator()
            iterator.forEach {
                if (it.startsWith(prefix)) {
                    iterator.remove()
                }
            }
        }
        shownBannersIds.forEach {
            useCase.finesListBannerRepository.removeShownBannerIds(listOf(it))
        }
        return Unit
    }
}
