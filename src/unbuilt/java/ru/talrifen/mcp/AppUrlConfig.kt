package ru.talrifen.mcp

/**
 * Every endpoint getter returns a fixed local loopback address. The debug flag is the only mutable
 * setting.
 */
class AppUrlConfig : ApiEnvironment {
    private val bannersConfigUrl: String = "http://127.0.0.1:8080/bannersConfigUrl"
    private val configUrl: String = "http://127.0.0.1:8080/configUrl"
    var debugFlag: Boolean = false
    private val apiUrl: String = "http://127.0.0.1:8080/"
    private val rootUrl: String = "http://127.0.0.1:8080/"
    private val questionsConfigUrl: String = "http://127.0.0.1:8080/questionsConfigUrl"
    private val questionsFineDetailsConfigUrl: String = "http://127.0.0.1:8080/questionsFineDetailsConfigUrl"
    private val vehicleImagesConfigUrl: String = "http://127.0.0.1:8080/vehicleImagesConfigUrl"

    private val serverUrl: String = "http://127.0.0.1:8080/"
    private val enabled = true
    /**
     * Returned by blankValue(); enabled is always true.
     */
    private val blankValue = ""

    override fun serverUrl(): String = serverUrl

    override fun configUrl(): String = configUrl

    override fun bannersConfigUrl(): String = bannersConfigUrl

    override fun questionsFineDetailsConfigUrl(): String = questionsFineDetailsConfigUrl

    override fun isEnabled(): Boolean = enabled

    override fun isDebug(): Boolean = debugFlag

    override fun rootUrl(): String = rootUrl

    override fun questionsConfigUrl(): String = questionsConfigUrl

    override fun vehicleImagesConfigUrl(): String = vehicleImagesConfigUrl

    override fun apiUrl(): String = apiUrl

    override fun blankValue(): String = blankValue
}
