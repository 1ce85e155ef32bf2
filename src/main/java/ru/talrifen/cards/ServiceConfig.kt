package ru.talrifen.cards

/**
 * Settings of the MFM push client: application ids, the client id and name sent at registration,
 * the server endpoints and the debug flag.
 */
class ServiceConfig(
    val appId: String,
    val appIdAlias: ItemLink,
    val clientId: String,
    val appName: String,
    val endpoints: Endpoints,
    val isDebug: Boolean
) {

    /**
     * Only the base URL is configured here.
     */
    class Endpoints(val baseUrl: String)
}
