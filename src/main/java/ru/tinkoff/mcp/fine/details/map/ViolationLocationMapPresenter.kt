/*
 * On the first attach only, fills the map screen from the fine held by the fine-details use case:
 * first the address row, then the map coordinates.
 */
package ru.tinkoff.mcp.fine.details.map

import moxy.InjectViewState

import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.FineDetailsUseCase
import ru.talrifen.cards.ViolationLocationMapView
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl

@InjectViewState
class ViolationLocationMapPresenter(
    private val fineDetailsUseCase: FineDetailsUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<ViolationLocationMapView>(deauthorizeUserUseCase) {

    init {
        children["fine_details_use_case"] = fineDetailsUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)

        if (firstAttach) {
            // Requires the injected use case to be FineDetailsUseCaseImpl; any other
            // implementation throws ClassCastException here.
            val address = (fineDetailsUseCase as FineDetailsUseCaseImpl).fine.address

            // With no address the row is hidden, but the map is still shown below.
            if (address == null) {
                viewState.setProgressVisible(false)
            } else {
                viewState.setProgressVisible(true)
                viewState.showMessage(address)
            }

            // The coordinates must be present; a null value throws NullPointerException from !!.
            viewState.showCoordinates((fineDetailsUseCase as FineDetailsUseCaseImpl).fine.coordinates!!)
        }
    }
}
