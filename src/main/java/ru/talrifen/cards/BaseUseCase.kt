/*
 * Base for use cases that take a work scheduler and a result scheduler, gather their Rx
 * subscriptions in one CompositeDisposable freed by dispose, and save or restore a State. Once
 * getState has run, or a state has been applied, setState does nothing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.State
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class BaseUseCase(
    val threadScheduler: Scheduler,
    val postExecutionThread: Scheduler
) : StatefulComponent {

    val disposables = CompositeDisposable()
    var stateRequested: Boolean = false
    var stateSet: Boolean = false

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addToDisposables(disposable: Disposable) = addDisposable(disposable)

    override fun getState(): State? {
        stateRequested = true
        return createState()
    }

    open fun createState(): State? = null

    override fun setState(state: State?) {
        // Restore happens at most once, and never after a save.
        val canChange = !stateRequested && !stateSet
        if (canChange) {
            restoreState(state)
            stateSet = true
        }
    }

    open fun restoreState(state: State?) {
    }

    override fun dispose() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

}
