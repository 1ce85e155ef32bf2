/*
 * Decides which alert to show while a fine is looked up by id, and can reset delivery channels.
 * loadAlert wraps buildAlert in a Single and maps the SearchAlert it returns through AlertMapper.
 * buildAlert combines the session's authorization, channel flags read from deliveryInfoUseCase and
 * whether phone or email can still be confirmed, then picks one of two support-config texts.
 * disableChannels takes no part in that path and only calls loadDefaultChannels on
 * deliveryChannelsUseCase.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Picks which fine-search alert to show from delivery channel state and can reset channels to
 * defaults.
 */
class SearchAlertUseCaseImpl(
    private val configRepository: ConfigRepository,
    private val deliveryInfoUseCase: DeliveryInfoUseCase,
    private val securityUseCase: SessionManager,
    private val deliveryChannelsUseCase: DeliveryChannelsUseCase,
    private val personalInfoUseCase: PersonalInfoInteractor,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SearchAlertUseCase {

    /**
     * Runs buildAlert lazily on subscription; errors are logged and still passed on.
     */
    override fun loadAlert(): Single<UserFriendlyMessage> {
        // No scheduler is applied here, unlike disableChannels, so buildAlert runs on whichever
        // thread subscribes unless the caller adds one.
        return Single.fromCallable { buildAlert() }
            .map(AlertMapper)
            .doOnError { Logger.e(this::class.java.name, "Failed to obtain delivery channels", it) }
    }

    // Confirm buttons are needed when a channel the user could still confirm is not enabled yet
    fun buildAlert(): SearchAlert {
        // Casts require the concrete implementations; other implementations throw
        // ClassCastException.
        val withConfirmButtons = with(securityUseCase) {
            // A user who is not authorized only needs channel two; once authorized, the phone and
            // email channels are checked instead.
            if (!isAuthorized(false)) {
                // Example: an unauthorized user with push enabled gives false, so the enabled text
                // and a notice; with push off it gives true and an alert. When authorized,
                // canConfirmPhone or canConfirmEmail is only called for a channel that is off.
                !(deliveryInfoUseCase as DeliveryChannelsInteractor).isPushChannelEnabled()
            } else {
                (!(deliveryInfoUseCase as DeliveryChannelsInteractor).isSmsChannelEnabled()
                    && personalInfoUseCase.canConfirmPhone())
                    || (!(deliveryInfoUseCase as DeliveryChannelsInteractor).isEmailChannelEnabled()
                    && personalInfoUseCase.canConfirmEmail())
            }
        }

        // Both texts come from the support config under fixed keys; renaming a key changes which
        // text appears.
        val message = if (withConfirmButtons) {
            ((configRepository as ConfigRepositoryImpl).supportConfig as SupportConfigImpl)
                .getText("searchingFineByIdWithChannelsDisabledAlert")
        } else {
            ((configRepository as ConfigRepositoryImpl).supportConfig as SupportConfigImpl)
                .getText("searchingFineByIdWithChannelsEnabledAlert")
        }

        // channelsDisabled is the same flag that chose the text, so AlertMapper's choice always
        // agrees with the message.
        return SearchAlert(
            channelsDisabled = withConfirmButtons,
            userFriendlyMessage = message
        )
    }

    /**
     * Reloads default channels on the use case's schedulers; errors are logged and
     * passed on.
     */
    override fun disableChannels(): Completable {
        // Nothing runs until subscription, and loadDefaultChannels runs again on each new
        // subscription.
        return Completable.fromAction {
            deliveryChannelsUseCase.loadDefaultChannels()
        }.subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnError { Logger.e(this::class.java.name, "Failed to obtain delivery channels", it) }
    }

    class SearchAlert(
        val channelsDisabled: Boolean,
        val userFriendlyMessage: String
    )

    /**
     * A stateless singleton, so loadAlert can pass it straight to map.
     */
    object AlertMapper : Function<SearchAlert, UserFriendlyMessage> {

        override fun apply(details: SearchAlert): UserFriendlyMessage {
            // Disabled channels give a blocking alert, otherwise only a notice.
            return if (details.channelsDisabled) UserFriendlyMessage.AlertMessage(details.userFriendlyMessage)
            else UserFriendlyMessage.NoticeMessage(details.userFriendlyMessage)
        }
    }
}
