/*
 * GetPhotosUseCase turns this into WrongLicensePlate without sending a failure report.
 */
package ru.tinkoff.violationphoto.photo.getting

class GibddWrongLicensePlateException(cause: Throwable? = null) : Throwable(cause)
