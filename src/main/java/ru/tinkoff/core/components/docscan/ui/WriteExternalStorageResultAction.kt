/*
 * A callback that, each time it is invoked, reports camera failure 4 to the fragment it was given.
 */
package ru.tinkoff.core.components.docscan.ui

import ru.talrifen.cards.DocScanFragment

internal class WriteExternalStorageResultAction(
        private val fragment: DocScanFragment
) : () -> Unit {
    override fun invoke() {
        fragment.reportCameraFailure(4)
    }
}
