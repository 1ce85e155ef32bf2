/*
 * Converts driver licenses between the domain type and the database record with its subscriptions.
 * Reading keeps only the first subscription. Writing produces at most one, so a record with
 * several subscriptions comes back with just one after a round trip.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense

object DriverLicenseMapper {
    fun toDriverLicense(driverLicenseWithSubscription: DbDriverLicenseWithSubscription): DriverLicense {
        val dbDriverLicense = driverLicenseWithSubscription.driverLicense
        // firstOrNull means an empty list leaves the license without a subscription, and any later
        // subscriptions are ignored.
        val subscription = driverLicenseWithSubscription.subscriptions.firstOrNull()
        return DriverLicense(dbDriverLicense.seriesNumber).apply {
            // The record's name field becomes serverId. The display name comes from the normalized
            // authority.
            this.serverId = dbDriverLicense.name
            this.persistentId = dbDriverLicense.id
            this.name = Util.normalize(dbDriverLicense.authority)
            this.subscription = subscription?.let {
                Util.toSubscription(
                    it
                )
            }
        }
    }

    fun toDriverLicenseWithSubscription(driverLicense: DriverLicense): DbDriverLicenseWithSubscription {
        val result = DbDriverLicenseWithSubscription()
        result.driverLicense = Util.toDbDriverLicense(driverLicense)
        // The license's persistentId is passed along so the server subscription stays linked to
        // this license.
        val serverSubscriptions =
            driverLicense.subscription?.let {
            Util.toServerSubscription(
                it, persistentId = driverLicense.persistentId
            )
        }
        // listOfNotNull yields an empty list when there is no subscription, and a single-item list
        // otherwise.
        result.subscriptions = listOfNotNull(serverSubscriptions)
        return result
    }
}
