/*
 * Thrown by PhotoApi.fetchGibddPhotos when the Gibdd response is not successful.
 */
package ru.tinkoff.violationphoto.photo.getting

class GibddUnavailableException(cause: Throwable? = null) : Throwable(cause)
