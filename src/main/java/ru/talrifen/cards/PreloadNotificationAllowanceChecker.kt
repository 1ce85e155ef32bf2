/*
 * A single yes-or-no check on a preload request. Callers pass the request, and implementations
 * hold the rule.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

/**
 * Tells whether a preloaded photo may be announced with a notification.
 */
interface PreloadNotificationAllowanceChecker {

    fun isNotificationAllowed(request: PreloadGibddPhotoRequest): Boolean
}
