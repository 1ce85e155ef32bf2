/*
 * Holds a user's vehicle assets and driver licences, and derives subscription lists and state
 * checks from them. Both lists default to empty, and the subscription getters build a fresh list
 * on every read.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.document.VehicleAsset

data class Documents(
    val vehicles: List<VehicleAsset> = emptyList(),
    val drivers: List<DriverLicense> = emptyList()
) : Any() {

    /**
     * Collects, in this order, each vehicle licence's subscription, each vehicle-attached driver
     * licence's subscription and each standalone driver licence's subscription, dropping nulls.
     */
    val subscriptions: List<Subscription>
        get() {
            val subscriptions = mutableListOf<Subscription>()
            subscriptions += vehicles.map { it.vehicleLicense.subscription }.filterNotNull()
            subscriptions += vehicles.map { it.driverLicense?.subscription }.filterNotNull()
            subscriptions += drivers.map { it.subscription }.filterNotNull()
            return subscriptions
        }

    // Vehicle licence subscriptions and standalone driver licence subscriptions,
    // without the driver licences attached to vehicles
    val otherSubscriptions: List<Subscription>
        get() {
            val subscriptions = mutableListOf<Subscription>()
            subscriptions += vehicles.map { it.vehicleLicense.subscription }.filterNotNull()
            subscriptions += drivers.map { it.subscription }.filterNotNull()
            return subscriptions
        }

    fun hasNoDocuments(): Boolean = vehicles.isEmpty() && drivers.isEmpty()
    /**
     * True for two or more vehicles, or for one vehicle plus any driver licence; drivers alone
     * never count, so zero vehicles and three licences gives false.
     */
    fun hasMultipleDocuments(): Boolean = vehicles.size > 1 || vehicles.size == 1 && drivers.isNotEmpty()
    /**
     * Also counts the subscriptions of driver licences attached to vehicles.
     */
    fun hasSearchInProgress(): Boolean = subscriptions.any { subscription -> subscription.isSearchInProgress }
}
