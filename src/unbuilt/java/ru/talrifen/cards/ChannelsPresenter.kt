/*
 * Loads default delivery channels in the background and reports start, success and error to the
 * view. It also decides whether any delivery channel can still be offered to the user.
 * Dependencies are typed as interfaces but cast to concrete classes where they are used, so other
 * implementations fail with a ClassCastException at those points.
 */
package ru.talrifen.cards

import io.reactivex.subjects.PublishSubject
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ChannelsPresenter constructor(
    private val deliveryInfoUseCase: DeliveryInfoUseCase,
    private val personalInfoUseCase: PersonalInfoUseCase,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    private val delayedSearchChannelsUseCase: Validator,
    private val securityUseCase: StatefulSecurityUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), MarkerInterface63 {
    private var view: BaseContract? = null

    private val notificationsSubject: PublishSubject<Boolean> = PublishSubject.create()

    private val enableNotificationsSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private var subscription: ViewMarker2? = null
    private val enableNotifications: Observable<Boolean> = enableNotificationsSubject

    fun subscribeToChannels() {
        // Runs loadDefaultChannels on threadScheduler, delivers callbacks on postExecutionThread,
        // and calls view.onStart when subscribed. The resulting Disposable is handed to
        // addDisposable.
        Completable.fromAction(Action { (deliveryChannelsUseCase as DeliveryChannelsUseCaseImpl).loadDefaultChannels() })
            .subscribeOn(threadScheduler).observeOn(postExecutionThread).doOnSubscribe(Consumer<Disposable> { view?.onStart() }).subscribe(Action { view?.onSuccess() },
                                                              Consumer<Throwable> { view?.onError(it) })
            .let { addDisposable(it) }
    }

    /**
     * Decides which branch hasAvailableChannels takes.
     */
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun hasAvailableChannels(): Boolean = when {
        isEnabled() -> {
            // Blocks the calling thread until buildAlert produces its result. Any exception is
            // logged and reported as false.
            try {
                (delayedSearchChannelsUseCase as SearchAlertUseCaseImpl).buildAlert().blockingGet()
            } catch (e: Exception) {
                Logger.error(javaClass.name,
                                              "Error while checking available channels",
                                              e)

                false
            }
        }
        else -> with(securityUseCase as SessionManager) {
            // Channels count as available when the user is not authorized, when channel two is
            // off, when the phone can be confirmed but channel three is off, or when the email can
            // be confirmed but channel one is off. For example, an authorized user with channel
            // two on, a confirmable phone and channel three off gives true.
            !isAuthorized(false)
                    || !(deliveryInfoUseCase as DeliveryChannelsInteractorImpl).isChannelTwoEnabled()
                    || ((personalInfoUseCase as PersonalInfoInteractor).canConfirmPhone() && !(deliveryInfoUseCase as DeliveryChannelsInteractorImpl).isChannelThreeEnabled())
                    || ((personalInfoUseCase as PersonalInfoInteractor).canConfirmEmail() && !(deliveryInfoUseCase as DeliveryChannelsInteractorImpl).isChannelOneEnabled())
        }
    }
}
