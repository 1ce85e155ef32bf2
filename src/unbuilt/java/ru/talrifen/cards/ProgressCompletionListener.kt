/*
 * Ignores the given Disposable and calls onStart on the owner's target each time accept runs.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ProgressCompletionListener<T> : Consumer<Disposable> {

    private val owner: ViewCloser

    constructor(owner: ViewCloser) {
        this.owner = owner
    }

    override fun accept(disposable: Disposable?) {
        owner.target.onStart()
    }
}
