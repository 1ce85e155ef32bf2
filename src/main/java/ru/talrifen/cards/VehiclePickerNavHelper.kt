/*
 * Callbacks for a vehicle pick (start, success with the asset, error) plus two ways to attach a
 * picker view, one of them also given a ModificationDocumentUseCase.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface VehiclePickerNavHelper {

    fun onStart()

    fun onSuccess(data: VehicleAsset)

    fun onError(error: Throwable)

    fun attachPickerView(pickerView: VehiclePickerView, documentUseCase: ModificationDocumentUseCase,
                         errorView: (() -> Unit)?, errorHandler: (Throwable) -> Unit)

    /**
     * Opens a vehicle picker for a screen.
     */
    fun attachPickerView(pickerView: VehiclePickerView, errorView: (() -> Unit)?, errorHandler: (Throwable) -> Unit)
}
