/*
 * Push server settings for each environment. Each constant pairs a provider uid with a server URL,
 * while senderId and mfmServerId are the same for every constant.
 */
package ru.tinkoff.mcp.push

import ru.talrifen.cards.MfmConfig
import ru.talrifen.cards.MfmServerConfig

enum class PushEnvironments(
        override val providerUid: String,
        override val mfmServerUrl: String
) : MfmConfig, MfmServerConfig {
    QA("PH5FY2ohVkBybCpmREpMa0FAck8mP0A1OC9+Pgo", "https://pushservertest.mfms.ru/talrifen/"),
    /**
     * Uses the same values as QA.
     */
    QA2("PH5FY2ohVkBybCpmREpMa0FAck8mP0A1OC9+Pgo", "https://pushservertest.mfms.ru/talrifen/"),
    MOCK("mockProviderUid", "http://127.0.0.1:8080/"),
    PROD("PH5FY2ohVkBybCpmREpMa0FAck1ifj4K", "https://pushserver.mfms.ru/talrifen/");

    override val senderId: String = "YOUR_SENDER_ID"
    override val mfmServerId: String = "mfms"
}
