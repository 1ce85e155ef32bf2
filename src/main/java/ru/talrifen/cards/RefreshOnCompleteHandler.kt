/*
 * Tells the parent handler's callback that work has started on subscription, ignoring the given
 * Disposable.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Вызывает колбэк в момент подписки.
 */
class RefreshOnCompleteHandler(private val parent: RefreshTrigger.Handler) : Consumer<Disposable> {

    override fun accept(t: Disposable) {
        parent.callback.onStarted()
    }
}
