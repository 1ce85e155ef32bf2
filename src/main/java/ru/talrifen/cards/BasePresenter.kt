/*
 * Base for MVP presenters. It keeps Rx subscriptions in two containers that onDestroy empties, and
 * a keyed map of child components whose states can be collected into a map and restored from one.
 * Its shared error handling either closes the screen or shows a message. attachView runs
 * applyFirstAttach before clearing firstAttach, and registers the presenter with the deauthorize
 * use case when the view is a BaseMvpActivity.
 */
package ru.talrifen.cards

import moxy.MvpPresenter
import ru.tinkoff.mcp.domain.common.State
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter<V : BaseMvpView> : MvpPresenter<V> {

    val deauthorizeUserUseCase: DeauthorizeUserUseCase

    /**
     * addDisposable fills this plain composite; the keyed DisposableBag below takes
     * addToDisposables and subscribeOnce, so a key can be replaced or removed later.
     */
    val disposables = CompositeDisposable()
    val subscriptions = DisposableBag()
    /**
     * LinkedHashMap keeps registration order, so collectChildStates walks children in the order
     * they were added.
     */
    val children: MutableMap<String, StatefulComponent> = LinkedHashMap()

    var firstAttach = true

    constructor(deauthorizeUserUseCase: DeauthorizeUserUseCase) : super() {
        this.deauthorizeUserUseCase = deauthorizeUserUseCase
    }

    open fun onPresenterReady() {}

    /**
     * The progress indicator is hidden only on the first attach.
     */
    open fun applyFirstAttach(firstAttach: Boolean) {
        if (firstAttach) {
            viewState.hideProgress()
        }
    }

    override fun attachView(view: V) {
        super.attachView(view)
        applyFirstAttach(firstAttach)
        // Cleared after applyFirstAttach so that later attaches pass false.
        firstAttach = false
        // Set again on every such attach, so the last presenter attached to a BaseMvpActivity
        // holds the slot; the cast throws ClassCastException for any other use case
        // implementation.
        if (view is BaseMvpActivity) {
            (deauthorizeUserUseCase as DeauthorizeUserUseCaseImpl).viewPresenter = PresenterHolder(this)
        }
    }

    /**
     * Returns null rather than an empty map when there are no children; children with null state
     * are skipped.
     */
    fun collectChildStates(): HashMap<String, State>? {
        if (children.isEmpty()) {
            return null
        }
        return HashMap<String, State>().apply {
            children.entries.forEach {
                if (it.value.getState() != null) {
                    put(it.key, it.value.getState()!!)
                }
            }
        }
    }

    /**
     * State for keys with no registered child is ignored.
     */
    fun restoreChildStates(childStates: HashMap<String, State>?) {
        // A null map does nothing.
        childStates?.let {
            it.entries.forEach { stateEntry ->
                children[stateEntry.key]?.let { child ->
                    child.setState(stateEntry.value)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear, unlike dispose, leaves the composite open, so a later addDisposable is still
        // accepted.
        disposables.clear()
        subscriptions.disposeAll()
    }

    fun addToDisposables(d: Disposable) {
        subscriptions.add(d)
    }

    /**
     * Any previous subscription under the same key is replaced.
     */
    fun addToDisposables(d: Disposable, key: String) {
        subscriptions.replace(key, d)
    }

    /**
     * Without the JvmName, each extension would compile to the same JVM signature as the member
     * addToDisposables it wraps; the two renamed methods still differ by their parameters.
     */
    @JvmName("addThisToDisposables")
    fun Disposable.addToDisposables() = addToDisposables(this)

    @JvmName("addThisToDisposables")
    fun Disposable.addToDisposables(key: String) = addToDisposables(this, key)

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    open fun showError(error: Throwable) = handleError(error)

    fun disposeSubscription(key: String) {
        subscriptions.remove(key)
    }

    /**
     * The Single is subscribed at once. For example, a second call with the same key throws while
     * isActive still reports the first subscription, but once it no longer does, the key can be
     * reused.
     */
    fun <T> subscribeOnce(single: Single<T>, key: String, onSuccess: (T)->Unit, onError: (Throwable)-> Unit) {
        // Unlike addToDisposables with a key, a live subscription under the same key is an error
        // here.
        if (subscriptions.isActive(key)) {
            throw IllegalStateException("Subscription with key: [$key] already exists")
        }
        subscriptions.replace(key, single.subscribe(FunctionConsumer(onSuccess), FunctionConsumer(onError)))
    }

    fun handleError(exception: Throwable?) {
        if (exception != null && Util.shouldCloseScreen(exception)) {
            viewState.close()
        } else {
            // With a null exception, showMessage receives null for both the message and the
            // tracking id.
            viewState.showMessage(exception?.run { Util.userFriendlyMessage(this) }, exception?.run { Util.trackingId(this) })
        }
    }
}
