/*
 * Holds the unpaid fines use case and builds one FineWidgetMapper from the three given
 * collaborators.
 */
package ru.talrifen.cards

class UnpaidFinesDependencies(
    val unpaidFinesUseCase: UnpaidFinesUseCase,
    fineModelTransformer: FineUiMapper,
    documentNameShaper: DefaultNameResolver,
    getCurrentTimeUseCase: StatefulView
) {
    val fineViewMapper = FineWidgetMapper(
        fineModelTransformer,
        documentNameShaper,
        getCurrentTimeUseCase
    )
}
