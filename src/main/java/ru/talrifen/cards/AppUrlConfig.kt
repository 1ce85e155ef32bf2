/*
 * Supplies the mock environment's endpoints, all served by one local server on port 8080, with a
 * separate config path for banners, fines, FAQs and vehicle images.
 */
package ru.talrifen.cards

/**
 * Every endpoint getter returns a fixed local loopback address. The debug flag is the only mutable
 * setting.
 */
class AppUrlConfig : ApiEnvironment {
    override val environment: String = "mock"
    override val recommendedBannersUrl: String = "http://127.0.0.1:8080/bannersConfigUrl"
    override val finesUrl: String = "http://127.0.0.1:8080/configUrl"
    var debugFlag: Boolean = false
    override val apiUrl: String = "http://127.0.0.1:8080/"
    override val baseUrl: String = "http://127.0.0.1:8080/"
    override val faqUrl: String = "http://127.0.0.1:8080/questionsConfigUrl"
    override val detailsFaqUrl: String = "http://127.0.0.1:8080/questionsFineDetailsConfigUrl"
    override val vehicleImagesUrl: String = "http://127.0.0.1:8080/vehicleImagesConfigUrl"
    override val threeDsUrl: String = "http://127.0.0.1:8080/v1/3ds"
    /**
     * Writable through the interface as well, unlike the endpoint values.
     */
    override var testMode: Boolean = false

    /**
     * Reads debugFlag on each access, so setting the flag later changes what callers see.
     */
    override val debugEnabled: Boolean get() = debugFlag
}
