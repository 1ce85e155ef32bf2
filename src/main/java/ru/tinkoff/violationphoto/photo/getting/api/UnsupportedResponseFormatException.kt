/*
 * GetPhotosUseCase maps this to NoPhotos or WrongLicensePlate and reports it.
 */
package ru.tinkoff.violationphoto.photo.getting.api

class UnsupportedResponseFormatException(
    val response: String,
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause)
