/*
 * A callback that reports camera failure 1 to the fragment unless the fragment has a gallery
 * activity and does not save the document image.
 */
package ru.tinkoff.core.components.docscan.ui

import ru.talrifen.cards.DocScanFragment

internal class CameraResultAction(
        private val fragment: DocScanFragment
) : () -> Unit {
    override fun invoke() {
        if (!fragment.hasGalleryActivity || fragment.saveDocImage ) fragment.reportCameraFailure(1)
    }
}
