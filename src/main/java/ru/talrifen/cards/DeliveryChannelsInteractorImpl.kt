/*
 * Serves delivery channel settings (push, SMS and email subscriptions) together with the user's
 * phone and email, both as Rx streams and as direct boolean checks. The asynchronous methods wrap
 * their reads in a Single or Observable that subscribes on threadScheduler and delivers on
 * postExecutionThread. The boolean checks read on the caller's thread. observeDeliveryInfo first
 * emits one snapshot from loadDeliveryOptions and only then subscribes to getChannelUpdates. After
 * that, flatMapSingle builds a fresh full snapshot for each update item and ignores the item's own
 * contents. The DeliveryInfoUseCase methods only forward to the DeliveryChannelsInteractor ones.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.Observable

/**
 * Бизнес-логика работы с настройками каналов доставки платежной информации
 *
 * @param deliveryChannelsRepository Репозиторий настроек канала доставки
 * @param personalInfoUseCase Бизнес-логика работы с данными пользователя
 * @param threadScheduler Поток выполнения задач
 * @param postExecutionThread Поток обработки результатов
 */
class DeliveryChannelsInteractorImpl(
    private val deliveryChannelsRepository: DeliveryChannelSettings,
    val personalInfoUseCase: PersonalInfoInteractor,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler,
) : BaseUseCase(threadScheduler, postExecutionThread), DeliveryChannelsInteractor, DeliveryInfoUseCase {

    /**
     * Выполняет запрос на получение настроек каналов
     *
     * @return Результат запроса
     */
    override fun loadDeliveryOptions(): Single<DeliveryChannelsData> {
        // Reads all six values in one callable, so they are fetched together on threadScheduler
        // rather than on the caller's thread.
        return Single.fromCallable {
            // The reads happen when the Single is subscribed, not when loadDeliveryOptions is
            // called. The sixth field is the negation of canConfirmEmail, so a false from
            // canConfirmEmail is stored as true.
            DeliveryChannelsData(
                deliveryChannelsRepository.isPushSubscribed(),
                deliveryChannelsRepository.isSmsSubscribed(),
                deliveryChannelsRepository.isEmailSubscribed(),
                personalInfoUseCase.getPhone(),
                personalInfoUseCase.getEmail(),
                !personalInfoUseCase.canConfirmEmail(),
            )
        }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
    }

    /**
     * Подписывается на обновления настроек каналов
     *
     * @return Поток событий каналов
     */
    override fun loadDeliveryChannels(): Observable<UpdatedChannel> {
        // Relays repository updates and only moves subscription and delivery onto this use case's
        // schedulers.
        return deliveryChannelsRepository
            .getChannelUpdates()
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
    }

    /**
     * Проверяет включен или отключен любой из каналов информирования
     *
     * @return Значение включенности
     */
    override fun checkAnyChannelEnabled(): Single<Boolean> {
        // Each subscription reads the repository again, so a Single kept and resubscribed reflects
        // the current settings. The || stops at the first true, so when push is on, SMS and email
        // are not read.
        return Single
            .fromCallable {
                // Push, SMS and email are checked. Any one of them yields true.
                deliveryChannelsRepository.isPushSubscribed() ||
                    deliveryChannelsRepository.isSmsSubscribed() ||
                    deliveryChannelsRepository.isEmailSubscribed()
            }
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
    }

    /**
     * The synchronous checks run on the caller's thread, with no scheduler applied.
     */
    override fun isEmailChannelEnabled(): Boolean {
        return deliveryChannelsRepository.isEmailSubscribed()
    }

    override fun isPushChannelEnabled(): Boolean {
        return deliveryChannelsRepository.isPushSubscribed()
    }

    override fun isSmsChannelEnabled(): Boolean {
        return deliveryChannelsRepository.isSmsSubscribed()
    }

    // DeliveryInfoUseCase: the same settings for the screens, channel one e-mail, two push, three SMS.
    override fun observeDeliveryInfo(): Observable<DeliveryChannelsData> =
        loadDeliveryChannels().flatMapSingle { loadDeliveryOptions() }.startWith(loadDeliveryOptions().toObservable())

    /**
     * Returns the Single from checkAnyChannelEnabled unchanged, with the same schedulers and the
     * same short-circuit.
     */
    override fun isAtLeastOneChannelEnabled(): Single<Boolean> = checkAnyChannelEnabled()

    /**
     * These three lines fix which subscription a number means; swapping one changes what callers
     * read as that channel.
     */
    override fun isChannelOneEnabled(): Boolean = isEmailChannelEnabled()

    override fun isChannelTwoEnabled(): Boolean = isPushChannelEnabled()

    override fun isChannelThreeEnabled(): Boolean = isSmsChannelEnabled()
}
