/*
 * Fetches a fine's photos ahead of time when a push names its UIN.
 */
package ru.talrifen.cards

interface PreloadPhotosUseCase {

    fun preloadPhotosForReceivedFinePush(fineUin: String)
}
