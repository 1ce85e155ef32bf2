/*
 * Rx Action that signals completion to the callback's listener when run.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class ActionRunnable(val requestHolder: RequestHandler.Callback) : Action {

    override fun run() {
        requestHolder.listener.onComplete()
    }
}
