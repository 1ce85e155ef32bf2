/*
 * Thrown by PhotoApi when a static photo download gets a non-success response.
 */
package ru.tinkoff.violationphoto.photo.getting

class FailedToLoadPhotosException(
    message: String? = null,
    cause: Throwable? = null
) : Throwable(message, cause)
