/*
 * Server operations on document subscriptions: creating and updating them for vehicles and driver
 * licences, creating insurance subscriptions tied to a vehicle licence, deleting them, fetching
 * the user's documents, checking a given session id for anonymous subscriptions and setting a
 * provider's notification delivery channels.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Provider
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

interface SubscriptionService {

    /**
     * Create methods return the resulting Subscription, while update methods return nothing.
     */
    fun createVehicleSubscription(vehicle: VehicleAsset): Subscription

    fun updateVehicleSubscription(vehicle: VehicleAsset)

    fun fetchDocuments(): Documents

    fun deleteSubscription(subscription: Subscription)

    fun createInsuranceSubscription( reminder: InsuranceReminder, vehicleLicense: VehicleLicense, ): Subscription

    fun updateDriverLicenseSubscription(driverLicense: DriverLicense)

    fun createDriverLicenseSubscription(driverLicense: DriverLicense): Subscription

    fun hasAnonymousSubscriptions(anonymousSessionId: String): Boolean

    fun updateNotificationChannels(provider: Provider, channels: Set<DeliveryChannel>)
}
