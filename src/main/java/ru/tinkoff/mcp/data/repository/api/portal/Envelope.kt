package ru.tinkoff.mcp.data.repository.api.portal

import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationData
import ru.tinkoff.mcp.data.repository.api.portal.confirmation.ConfirmationType

/**
 * The portal API's response: every field is read by Gson from the JSON key of the same name.
 */
class Envelope<T>(
        val resultCode: ResultCode? = null,
        val payload: T? = null,
        val trackingId: String? = null,
        val plainMessage: String? = null,
        val errorMessage: String? = null,
        val confirmations: List<ConfirmationType>? = null,
        val confirmationData: ConfirmationData? = null,
        val operationTicket: String? = null,
        val initialOperation: String? = null,
        val details: Details? = null) {

    /**
     * Both flags are null when the server omits them, so null means unknown rather than false.
     */
    class Details(
            val isBillsNotInInfogateCache: Boolean? = null,
            val hasNext: Boolean? = null)
}
