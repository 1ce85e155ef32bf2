/*
 * Fixed production API environment. Every URL getter returns a constant string, so these values
 * cannot change at runtime. The test-mode and debug flags start false and are the only settings
 * callers can change.
 */
package ru.talrifen.cards

internal class FinesUrlConfig : ApiEnvironment {

    override val environment: String get() = "prod"

    override val baseUrl: String get() = "https://api.bank.example/"

    override val finesUrl: String get() = "https://acdn.bank.example/resources?name=fines_v1"

    override val recommendedBannersUrl: String get() = "https://acdn.bank.example/resources?name=fines_recommended_applications_banners"

    override val faqUrl: String get() = "https://acdn.bank.example/resources?name=fines_faq"

    override val detailsFaqUrl: String get() = "https://acdn.bank.example/resources?name=fines_details_faq"

    override val vehicleImagesUrl: String get() = "https://acdn.bank.example/resources?name=vehicle_images"

    override val apiUrl: String get() = "https://api.bank.example/api/"

    override val threeDsUrl: String get() = "https://api.bank.example/v1/3ds"

    /**
     * Unlike the URLs, these two flags are plain vars and can be changed by callers.
     */
    override var testMode: Boolean = false

    override var debugEnabled: Boolean = false
}
