package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface VehiclePickerNavHelper {

    fun onStart()

    fun onSuccess(data: VehicleAsset)

    fun onError(error: Throwable)

    fun <T> attachPickerView(pickerView: T, errorView: (() -> Unit)?, errorHandler: (Throwable) -> Unit)
            where T : PaymentMvpView, T : VehiclePickerView
}
