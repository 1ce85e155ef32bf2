/*
 * Pairs a driver license record with its subscriptions. Both must be set before they are read.
 */
package ru.talrifen.cards

class DbDriverLicenseWithSubscription {

    lateinit var driverLicense: DbDriverLicense

    lateinit var subscriptionList: List<ServerSubscriptionData>
}
