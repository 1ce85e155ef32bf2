/*
 * Rx Action that closes the closeable held by the given ViewCloser.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class DelegatingRunnable(val activity: CloseHelper.ViewCloser) : Action {

    override fun run() {
        activity.`val$closeable`.close()
    }
}
