/*
 * Supplies fixed qa2 environment settings: one host serves baseUrl, apiUrl and threeDsUrl, and
 * each static-resource URL selects a resource by its name query parameter.
 */
package ru.talrifen.cards

class FineConfigImpl : ApiEnvironment {
    override val environment: String= "qa2"
    override val baseUrl: String= "https://qa2-api.example/api/"
    override val finesUrl: String= "https://static-resources.example/resources?name=fines_v1"
    override val recommendedBannersUrl: String= "https://static-resources.example/resources?name=fines_recommended_applications_banners"
    override val faqUrl: String = "https://static-resources.example/resources?name=fines_faq"
    override val detailsFaqUrl: String = "https://static-resources.example/resources?name=fines_details_faq"
    override val vehicleImagesUrl: String= "https://static-resources.example/resources?name=vehicle_images"
    override val apiUrl: String= "https://qa2-api.example/api/"
    override val threeDsUrl: String= "https://qa2-api.example/api/v1/3ds"
    override val debugEnabled: Boolean = true

    /**
     * testMode is the only setting that can change, starting as false, while debugEnabled stays
     * true.
     */
    override var testMode: Boolean=false
}
