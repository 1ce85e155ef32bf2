/*
 * Push state is read from the repository on every call rather than kept here. enable() writes and
 * re-reads on the calling thread. disable() writes on the io scheduler, then on the main scheduler
 * reports start, success or error to callback and republishes currentState() through stateSubject,
 * which needEnableChannels exposes to subscribers.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ru.tinkoff.mcp.domain.document.DeliveryChannel

/**
 * Turns the push channel on or off from the fines list and publishes whether the list should offer
 * to turn it on: the user has documents and push is off.
 */
class FineListChannelsUseCaseImpl(
    private val deliveryChannelsRepository: DeliveryChannelStore,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    val deliveryInfoUseCase: DeliveryInfoUseCase,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : BaseUseCase(ioScheduler, mainScheduler), FineListChannelsUseCase {

    override var callback: BaseContract? = null

    override var enableCallback: ChannelsEnableCallback? = null

    /**
     * Volatile so that currentState(), which can run on the main scheduler after disable(), sees
     * the latest value written from any thread.
     */
    @Volatile
    var hasDocuments: Boolean = false

    val hasDocumentsSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>().toSerialized()

    val stateSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>().toSerialized()

    /**
     * Because this is a BehaviorSubject, a new subscriber gets the last published state at once
     * and then every later one.
     */
    val needEnableChannels: Observable<Boolean> = stateSubject

    /**
     * Example: hasDocuments true and push not subscribed gives true. Once push is subscribed, or
     * when there are no documents, it gives false.
     */
    fun currentState(): Boolean = hasDocuments && !isEnabled()

    fun isEnabled(): Boolean = deliveryChannelsRepository.isPushSubscribed()

    /**
     * The write runs synchronously on the caller's thread and nothing is pushed to stateSubject.
     * The result is the repository's state read back afterwards, so false means push is still not
     * subscribed.
     */
    fun enable(): Boolean {
        deliveryChannelsUseCase.setChannelEnabled(DeliveryChannel.PUSH, true)
        return isEnabled()
    }

    fun disable() {
        addDisposable(
            Completable.fromAction { deliveryChannelsUseCase.setChannelEnabled(DeliveryChannel.PUSH, false) }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnSubscribe { callback?.onStart() }
                .subscribe(
                    {
                        // Runs on the main scheduler only after the write completes. If the
                        // repository now reports push off, the published value equals
                        // hasDocuments.
                        stateSubject.onNext(currentState())
                        callback?.onSuccess()
                    },
                    { callback?.onError(it) }
                )
        )
    }
}
