/*
 * Shows one notification built from a FinePhotoInfo.
 */
package ru.talrifen.cards

interface PhotoNotifier {

    fun showNotification(notification: FinePhotoInfo)
}
