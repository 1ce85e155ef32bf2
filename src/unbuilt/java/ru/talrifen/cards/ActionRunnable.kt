package ru.talrifen.cards

/**
 * Notifies the request listener that the request completed when run.
 */
class ActionRunnable(val requestHolder: RequestHandler.Callback) : wp1 {

    override fun run() {
        requestHolder.listener.onComplete()
    }
}
