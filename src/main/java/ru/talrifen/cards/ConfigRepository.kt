/*
 * Exposes twelve typed configuration sections as read-only properties. It takes a raw network
 * config map to save, and reads and writes a last-sync time as a Long.
 */
package ru.talrifen.cards

interface ConfigRepository {

    val tariffConfig: TariffConfig

    val specialConfig: SpecialConfig

    val limitConfig: LimitConfig

    val featuresConfig: FeaturesConfig

    val offerConfig: OfferConfig

    val paymentConfig: PaymentConfig

    val profileConfig: ProfileConfig

    val regionConfig: RegionsConfig

    val supportConfig: SupportConfig

    val agreementConfig: AgreementConfig

    val validationConfig: ValidationConfig

    val bankConfig: BankConfig

    fun saveNetworkConfig(config: Map<String, Any>)

    fun getLastSyncTime(): Long

    fun setLastSyncTime(time: Long)
}
