/*
 * Keeps notification delivery channels in step across the local channel store, the document
 * subscriptions and the subscription service. The store's selected set goes to GIBDD
 * subscriptions, and its available set goes to insurance subscriptions with SMS removed. Each
 * public entry point loads subscriptions from the saved vehicles and driver licenses, builds new
 * sets, strips channels the user may not use, and hands both sets to updateSubscriptions. That
 * method writes only when a set differs from the store or, in syncChannels, when subscriptions
 * disagree.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Scheduler

internal class DeliveryChannelsUseCaseImpl(
        private val deliveryChannelsRepository: DeliveryChannelStore,
        private val documentRepository: DocumentRepository,
        private val securityUseCase: StatefulSecurityUseCase,
        private val subscriptionService: SubscriptionService,
        private val deliveryInfoUseCase: DeliveryInfoUseCase,
        private val personalInfoUseCase: PersonalInfoUseCase,
        private val migrateAnonymousSubscriptionsUseCase: MigrateAnonymousSubscriptionsUseCase,
        private val analyticRepository: AnalyticRepository,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), DeliveryChannelsUseCase {

    /**
     * Turning one channel on or off is a one-entry toggle map, so other channels keep their stored
     * state.
     */
    override fun setChannelEnabled(channel: DeliveryChannel, enabled: Boolean) {
        applyChannelSettings(mapOf(channel to enabled))
    }

    /**
     * Only adds channels and never disables any. With nothing to add, the empty map still
     * re-filters the stored selection and may rewrite it.
     */
    override fun loadDefaultChannels() {
        val initialChannels = mutableSetOf<DeliveryChannel>()
        if (!deliveryInfoUseCase.isChannelTwoEnabled()) {
            initialChannels.add(DeliveryChannel.PUSH)
        }
        // SMS and EMAIL are offered only to an authorized user who can confirm the matching
        // contact, the same rule filterAllowedChannels applies.
        if (securityUseCase.isAuthorized(false)) {
            if (!deliveryInfoUseCase.isChannelThreeEnabled() && personalInfoUseCase.canConfirmPhone()) {
                initialChannels.add(DeliveryChannel.SMS)
            }
            if (!deliveryInfoUseCase.isChannelOneEnabled() && personalInfoUseCase.canConfirmEmail()) {
                initialChannels.add(DeliveryChannel.EMAIL)
            }
        }
        applyChannelSettings(initialChannels.associate { it to true })
    }

    /**
     * Rebuilds each set as the union of all GIBDD and insurance subscription channels plus that
     * set's stored value, then filters it.
     */
    override fun syncChannels() {
        if (securityUseCase.isAuthorized(false)) {
            personalInfoUseCase.refreshPersonalInfoIfExpired()
        }
        val subscriptionsHolder = loadSubscriptions()
        //gibdd
        val defaultSelectedChannels = mutableSetOf<DeliveryChannel>()
        var gibddChanged = false
        defaultSelectedChannels.addAll(subscriptionsHolder.gibddSubscriptions.firstOrNull()?.deliveryChannels
                        ?: emptySet())
        for (subscription in subscriptionsHolder.gibddSubscriptions) {
            // Flags a change when a subscription's channels differ from the union built so far.
            // For example, {PUSH} then {PUSH, EMAIL} sets the flag on the second, while the first
            // always matches itself.
            if (!gibddChanged && defaultSelectedChannels != subscription.deliveryChannels) {
                gibddChanged = true
            }
            defaultSelectedChannels.addAll(subscription.deliveryChannels)
        }
        // Insurance channels join the GIBDD set only after the disagreement check, so they never
        // set gibddChanged.
        for (subscription in subscriptionsHolder.insuranceSubscriptions) {
            defaultSelectedChannels.addAll(subscription.deliveryChannels)
        }
        //insurance
        val defaultAvailableChannels = mutableSetOf<DeliveryChannel>()
        var insuranceChanged = false
        defaultAvailableChannels.addAll(subscriptionsHolder.insuranceSubscriptions.firstOrNull()?.deliveryChannels
                        ?: emptySet())
        for (subscription in subscriptionsHolder.insuranceSubscriptions) {
            if (!insuranceChanged && defaultAvailableChannels != subscription.deliveryChannels) {
                insuranceChanged = true
            }
            defaultAvailableChannels.addAll(subscription.deliveryChannels)
        }
        for (subscription in subscriptionsHolder.gibddSubscriptions) {
            defaultAvailableChannels.addAll(subscription.deliveryChannels)
        }
        //prepare options
        defaultSelectedChannels.addAll(deliveryChannelsRepository.getSelectedChannels())
        defaultAvailableChannels.addAll(deliveryChannelsRepository.getAvailableChannels())
        val filteredSelected = filterAllowedChannels(defaultSelectedChannels)
        val filteredAvailable =
                deliveryChannelsRepository.excludeSmsChannel(filterAllowedChannels(defaultAvailableChannels))
        // A provider is also rewritten when filtering or merging changed its set against the
        // store, even if all subscriptions agreed.
        updateSubscriptions(gibddChanged || deliveryChannelsRepository.getSelectedChannels() != filteredSelected,
                insuranceChanged || deliveryChannelsRepository.getAvailableChannels() != filteredAvailable,
                filteredSelected,
                filteredAvailable, subscriptionsHolder)
    }

    private fun loadSubscriptions(): SubscriptionsHolder {
        // Blocks the calling thread until the repository's vehicle and driver observables each
        // emit their first list.
        val vehicles = documentRepository.getVehicleAssets().blockingFirst()
        val drivers = documentRepository.getDriverLicenses().blockingFirst()
        val gibddSubscriptions = mutableListOf<Subscription>()
        val insuranceSubscriptions = mutableListOf<Subscription>()
        // GIBDD subscriptions come from vehicle licenses and driver licenses, and insurance ones
        // come from vehicle insurance reminders. Documents without a subscription are skipped.
        for (vehicle in vehicles) {
            vehicle.vehicleLicense.subscription?.let { gibddSubscriptions.add(it) }
            vehicle.insuranceReminder?.subscription?.let { insuranceSubscriptions.add(it) }
        }
        for (driverLicense in drivers) {
            driverLicense.subscription?.let { gibddSubscriptions.add(it) }
        }
        return SubscriptionsHolder(vehicles, drivers, gibddSubscriptions, insuranceSubscriptions)
    }

    private fun applyChannelSettings(channels: Map<DeliveryChannel, Boolean>) {
        val subscriptionsHolder = loadSubscriptions()
        val selectedChannels = filterAllowedChannels(mergeChannelToggles(deliveryChannelsRepository.getSelectedChannels(), channels))
        // The insurance set is derived from the new selected set, not the stored available set, so
        // a toggle moves both providers together. For example, stored {PUSH} with {EMAIL: true}
        // gives {PUSH, EMAIL} for both when EMAIL is confirmable.
        val availableChannels = deliveryChannelsRepository.excludeSmsChannel(filterAllowedChannels(selectedChannels))
        updateSubscriptions(deliveryChannelsRepository.getSelectedChannels() != selectedChannels,
                deliveryChannelsRepository.getAvailableChannels() != availableChannels,
                selectedChannels,
                availableChannels,
                subscriptionsHolder)
        // Analytics record each requested toggle, not the filtered result, and only when at least
        // one GIBDD subscription exists.
        if (subscriptionsHolder.gibddSubscriptions.isNotEmpty()) {
            for ((channel, value) in channels) {
                analyticRepository.trackSubscription(channel, value)
            }
        }
    }

    /**
     * Unauthorized users lose EMAIL and SMS outright, while authorized users lose only those whose
     * contact cannot be confirmed. Other channels always pass.
     */
    private fun filterAllowedChannels(channels: Set<DeliveryChannel>): Set<DeliveryChannel> {
        if (!securityUseCase.isAuthorized(false)) {
            return channels - DeliveryChannel.EMAIL - DeliveryChannel.SMS
        }
        val contactsToDelete = mutableListOf<DeliveryChannel>()
        if (channels.contains(DeliveryChannel.EMAIL) && !personalInfoUseCase.canConfirmEmail()) {
            contactsToDelete.add(DeliveryChannel.EMAIL)
        }

        if (channels.contains(DeliveryChannel.SMS) && !personalInfoUseCase.canConfirmPhone()) {
            contactsToDelete.add(DeliveryChannel.SMS)
        }
        return channels - contactsToDelete
    }

    /**
     * Does nothing unless a flag is set. The anonymous-subscription sync runs before any service
     * call, and each provider is sent its set only if its flag is set and it has subscriptions.
     */
    private fun updateSubscriptions(gibddChanged: Boolean, insuranceChanged: Boolean,
                                    gibddChannels: Set<DeliveryChannel>, insuranceChannels: Set<DeliveryChannel>,
                                    subscriptionsHolder: SubscriptionsHolder) {
        if (gibddChanged || insuranceChanged) {
            migrateAnonymousSubscriptionsUseCase.syncSubscription()
            if (gibddChanged && subscriptionsHolder.gibddSubscriptions.isNotEmpty()) {
                subscriptionService.updateNotificationChannels(Provider.GIBDD, gibddChannels)
            }
            if (insuranceChanged && subscriptionsHolder.insuranceSubscriptions.isNotEmpty()) {
                subscriptionService.updateNotificationChannels(Provider.INSURANCE, insuranceChannels)
            }

            // The store's email, SMS and push flags follow the union of both sets, so a channel
            // left on for either provider stays on.
            val allChannels = gibddChannels + insuranceChannels
            deliveryChannelsRepository.setEmailSubscription(allChannels.contains(DeliveryChannel.EMAIL))
            deliveryChannelsRepository.setSmsSubscription(allChannels.contains(DeliveryChannel.SMS))
            deliveryChannelsRepository.setPushSubscription(allChannels.contains(DeliveryChannel.PUSH))
            // Every document's subscription is overwritten with the new sets, including a
            // vehicle's own driver license, which loadSubscriptions does not collect. All vehicles
            // and drivers are then saved.
            for (vehicle in subscriptionsHolder.vehicles) {
                vehicle.vehicleLicense.subscription?.run { deliveryChannels = gibddChannels }
                vehicle.insuranceReminder?.subscription?.run { deliveryChannels = insuranceChannels }
                vehicle.driverLicense?.subscription?.run { deliveryChannels = gibddChannels }
            }
            for (driverLicense in subscriptionsHolder.drivers) {
                driverLicense.subscription?.run { deliveryChannels = gibddChannels }
            }
            documentRepository.saveDocuments(subscriptionsHolder.vehicles, subscriptionsHolder.drivers, emptyList(), emptyList())
        }
    }

    /**
     * Applied left to right: enabled keys are added, then disabled keys are removed. For example,
     * {PUSH} with {EMAIL: true, PUSH: false} gives {EMAIL}.
     */
    private fun mergeChannelToggles(channels: Set<DeliveryChannel>, toggles: Map<DeliveryChannel, Boolean>): Set<DeliveryChannel> =
            channels + toggles.filterValues { it }.keys - toggles.filterValues { !it }.keys

    /**
     * Bundles the loaded documents with the subscriptions taken from them, so updateSubscriptions
     * writes back into those same documents.
     */
    class SubscriptionsHolder(val vehicles: List<VehicleAsset>, val drivers: List<DriverLicense>,
                              val gibddSubscriptions: List<Subscription>, val insuranceSubscriptions: List<Subscription>)
}
