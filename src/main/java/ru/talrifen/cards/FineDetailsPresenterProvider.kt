/*
 * Declares the dependencies of the fine-details screen as one interface: a presenter for each part
 * of the screen, plus a router typed as a use case. Any object implementing it can hand out all of
 * them.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import ru.tinkoff.mcp.fine.details.bailiff.BailiffInfoPresenter
import ru.tinkoff.mcp.fine.details.map.ViolationLocationMapPresenter
import ru.tinkoff.mcp.fine.details.offence.OffenceDetailsPresenter
import ru.tinkoff.mcp.fine.details.photo.PhotoPresenter
import ru.tinkoff.mcp.fine.details.photo.licenseplate.InsufficientLicensePlatePresenter

interface FineDetailsPresenterProvider {
    val bailiffInfoPresenter: BailiffInfoPresenter
    val violationLocationMapPresenter: ViolationLocationMapPresenter
    val photoPresenter: PhotoPresenter
    /**
     * Despite its name, the router property holds a StatefulFineDetailsUseCase rather than a
     * presenter.
     */
    val router: StatefulFineDetailsUseCase
    val fineDetailsPresenter: FineDetailsPresenter
    val insufficientLicensePlatePresenter: InsufficientLicensePlatePresenter
    val offenceDetailsPresenter: OffenceDetailsPresenter
}
