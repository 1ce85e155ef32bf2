/*
 * Collects RxJava subscriptions so they can be disposed together, either anonymously in a
 * composite or under string keys. Under a key, a new subscription replaces and disposes the old
 * one. Once disposeAll has run the bag stays closed: later add and replace calls dispose the
 * incoming subscription at once, and remove does nothing.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

class DisposableBag {
    var disposed: Boolean=false;
    val compositeDisposable = CompositeDisposable()
    val keyedDisposables: MutableMap<String, Disposable> = mutableMapOf()

    /**
     * Safe to call repeatedly, because the disposed flag makes every call after the first a no-op.
     */
    fun disposeAll() {
        if (!disposed) {
            compositeDisposable.disposeIfNeed()

            keyedDisposables.values.forEach { it.disposeIfNeed() }
            keyedDisposables.clear()

            disposed = true
        }
    }

    /**
     * Returns false for an unknown key, for an entry that is already disposed, or after
     * disposeAll, because a null lookup is not equal to false.
     */
    fun isActive(key: String): Boolean {
        return !disposed && keyedDisposables[key]?.isDisposed == false
    }

    fun add(disposable: Disposable) {
        if (!disposed) {
            compositeDisposable.add(disposable)
        } else {
            disposable.dispose()
        }
    }

    /**
     * Disposing the previous holder first leaves each key with at most one live subscription.
     */
    fun replace(key: String, disposable: Disposable) {
        if (!disposed) {
            val oldDisposable = keyedDisposables[key]
            if (oldDisposable != null && !oldDisposable.isDisposed) {
                oldDisposable.dispose()
            }

            keyedDisposables[key] = disposable
        } else {
            disposable.dispose()
        }
    }

    /**
     * Disposes and forgets the keyed entry; an unknown key changes nothing.
     */
    fun remove(key: String) {
        if (!disposed) {
            val oldDisposable = keyedDisposables[key]
            if (oldDisposable != null && !oldDisposable.isDisposed) {
                oldDisposable.dispose()
            }

            keyedDisposables.remove(key)
        }
    }
}

private fun Disposable.disposeIfNeed() {
    if (!isDisposed) {
        dispose()
    }
}
