package ru.talrifen.cards

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * Which notification channels are on (e-mail is channel one, push two, SMS three) and the contacts
 * they go to.
 */
class DeliveryInfoUseCaseImpl(
    private val deliveryChannelsRepository: DeliveryChannelStore,
    val personalInfoUseCase: PersonalInfoUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), ScreenContract {

    override fun observeDeliveryInfo(): Observable<DeliveryChannelsData> =
        deliveryChannelsRepository.getChannelUpdates()
            .map { loadDeliveryData() }
            .startWith(Observable.fromCallable { loadDeliveryData() })
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)

    override fun isAtLeastOneChannelEnabled(): Single<Boolean> =
        Single.fromCallable { isChannelOneEnabled() || isChannelTwoEnabled() || isChannelThreeEnabled() }

    override fun isChannelOneEnabled(): Boolean = deliveryChannelsRepository.isEmailSubscribed()

    override fun isChannelTwoEnabled(): Boolean = deliveryChannelsRepository.isPushSubscribed()

    override fun isChannelThreeEnabled(): Boolean = deliveryChannelsRepository.isSmsSubscribed()

    fun loadDeliveryOptions(): Single<DeliveryChannelsData> =
        Single.fromCallable { loadDeliveryData() }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)

    fun loadDeliveryChannels(): Observable<UpdatedChannel> =
        deliveryChannelsRepository.getChannelUpdates().observeOn(postExecutionThread)

    private fun loadDeliveryData(): DeliveryChannelsData = DeliveryChannelsData(
        pushEnabled = isChannelTwoEnabled(),
        smsEnabled = isChannelThreeEnabled(),
        emailEnabled = isChannelOneEnabled(),
        smsPhone = personalInfoUseCase.getPhone(),
        email = personalInfoUseCase.getEmail(),
        emailVerified = personalInfoUseCase.getConfirmedEmail() != null
    )
}
