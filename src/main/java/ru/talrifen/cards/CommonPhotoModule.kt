/*
 * Exposes one read-only property, a PreloadingLimits, under the name timeoutProvider.
 */
package ru.talrifen.cards

interface CommonPhotoModule {
    val timeoutProvider: PreloadingLimits
}
