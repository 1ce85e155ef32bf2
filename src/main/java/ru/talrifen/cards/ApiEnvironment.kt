/*
 * URLs and flags of one environment; the default methods are plain aliases over the properties.
 */
package ru.talrifen.cards

/**
 * The bank API environment chosen by ApiEnvironmentFactory.forEnvironment ("QA2", "MOCK", "PROD").
 */
interface ApiEnvironment {
    val environment: String
    val baseUrl: String
    val finesUrl: String
    val recommendedBannersUrl: String
    val faqUrl: String
    val detailsFaqUrl: String
    val vehicleImagesUrl: String
    val apiUrl: String
    val threeDsUrl: String
    val debugEnabled: Boolean
    var testMode: Boolean

    /**
     * debugModeEnabled, isDebug and isCrashlyticsOptional all return debugEnabled, so one flag
     * controls all three.
     */
    val debugModeEnabled: Boolean get() = debugEnabled

    fun isDebug(): Boolean = debugEnabled

    fun isTest(): Boolean = testMode

    fun isCrashlyticsOptional(): Boolean = debugEnabled

    fun displayName(): String = environment

    fun bannersUrl(): String = recommendedBannersUrl

    /**
     * getNotificationUrl returns threeDsUrl.
     */
    fun getNotificationUrl(): String = threeDsUrl
}
