package ru.tinkoff.violationphoto.photo.preload

import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.Priority

/**
 * [Реквест на предзагрузку фото штрафа, выписанного ГИБДД]
 * @param fineUin - [Идентификатор штрафа]
 * @param priority - [Приоритет скачивания]
 * @param extraParams - [Доп параметры]
 */
class PreloadGibddPhotoRequest(
    fineUin: String,
    priority: Priority,
    vehicleLicensePlate: String? = null,
    extraParams: Map<String, String>? = null
) : DownloadRequest(fineUin, priority, vehicleLicensePlate, extraParams) {

    init {
        // Creating one for a fine not issued by the traffic police throws
        // IllegalArgumentException.
        require(isFineGivenByGibdd())
    }

    /**
     * Copies fields from a generic request and applies the same check, so only traffic police
     * fines convert.
     */
    constructor(request: DownloadRequest) : this(
        request.fineUin, request.priority,
        request.vehicleLicensePlate, request.extraParams
    )
}
