/*
 * Tracks an "auto" analytics event with the server id of the owner's initialVehicleAsset2, or null
 * when there is none. The use case must be a ModificationDocumentUseCaseImpl.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import io.reactivex.functions.Action

internal class AutoAssetRunnable(private val parentSource: AuthorizeChooseUseCase.Source) : Action {
    override fun run() {
        val model = (parentSource.owner.modificationDocumentUseCase as ModificationDocumentUseCaseImpl).initialVehicleAsset2
        parentSource.owner.analyticRepository.autoSpec.track("auto", model?.serverId)
    }
}
