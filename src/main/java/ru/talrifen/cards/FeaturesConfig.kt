/*
 * Read-only feature switches and settings, among them a snowflake period given as two date strings
 * and a Google Pay public key.
 */
package ru.talrifen.cards

interface FeaturesConfig {

    fun isAppRatingEnabled(): Boolean

    fun isPayAllFinesEnabled(): Boolean

    fun snowFlakesStartDate(): String

    fun snowFlakesEndDate(): String

    val googlePayPublicKey: String

    val finesListTimeToBuyOsagoBannerEnabled: Boolean

    val finesListSetUpInsuranceReminderBannerEnabled: Boolean

    val insuranceTabBadgeEnabled: Boolean
}
