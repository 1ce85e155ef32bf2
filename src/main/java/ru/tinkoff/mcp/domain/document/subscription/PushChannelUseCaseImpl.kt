/*
 * Toggles the push delivery channel by reading the current subscription and switching it the other
 * way. Turning push off needs a confirmation flag in the shared state. The action runs on
 * threadScheduler, reports to view on postExecutionThread, and clears the flag after either
 * outcome. getState and setState let the flag be saved and restored.
 */
package ru.tinkoff.mcp.domain.document.subscription

import ru.talrifen.cards.BaseUseCase
import io.reactivex.Completable
import ru.talrifen.cards.DeliveryChannelStore
import ru.talrifen.cards.DeliveryChannelsUseCase
import ru.talrifen.cards.PushChannelUseCase
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.DeliveryChannel

class PushChannelUseCaseImpl(
    private val deliveryChannelsRepository: DeliveryChannelStore,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), PushChannelUseCase {

    class UserConfirmationInputRequiredException : Throwable()

    class StateImpl : State {

        var enteredUserConfirmation: Boolean = false
    }

    /**
     * Volatile so that when setState swaps the object, the worker thread running the action sees
     * the new one.
     */
    @Volatile
    private var state: StateImpl = StateImpl()

    override fun getState(): State = state

    override fun setState(state: State?) {
        // A null state is ignored. A State of any other class makes the cast throw
        // ClassCastException.
        state?.let { this.state = state as StateImpl }
    }

    var view: PushChannelUseCase.View? = null

    fun subscribe() {
        Completable.fromAction {
            // This is the reverse of the current setting: when subscribed it is false (turn push
            // off), and when not subscribed it is true (turn push on).
            val enableChannel = !deliveryChannelsRepository.isPushSubscribed()

            // Turning push off needs the user's confirmation first
            if (!enableChannel && !state.enteredUserConfirmation) {
                // Thrown inside fromAction, so it reaches the error callback, which sends it to
                // onFinishInputCodeForEnablePush and not to onError.
                throw UserConfirmationInputRequiredException()
            }

            deliveryChannelsUseCase.setChannelEnabled(DeliveryChannel.PUSH, enableChannel)
        }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe { view?.onStart() }
            .subscribe(
                {
                    // Reset after success so that one confirmation covers only one toggle.
                    state.enteredUserConfirmation = false
                    view?.onSuccess()
                },
                {
                    // Also reset on failure, so the user must confirm again before the next
                    // attempt to turn push off.
                    state.enteredUserConfirmation = false

                    if (it is UserConfirmationInputRequiredException) {
                        view?.onFinishInputCodeForEnablePush()
                    } else {
                        view?.onError(it)
                    }
                }
            )
    }
}
