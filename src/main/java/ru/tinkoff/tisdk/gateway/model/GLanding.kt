/*
 * Read-only landing flags and page settings; unless given, the page is "penalties" and the stage
 * "2".
 */
package ru.tinkoff.tisdk.gateway.model

class GLanding(
    val IsButtonOfConsultation: Boolean = false,
    val IsCompleted: Boolean = false,
    val IsMaster: Boolean = false,
    val IsProcessingOfLead: Boolean = true,
    // Страница лэндинга
    val LandingPage: String = "penalties",
    val Stage: String = "2",
)
