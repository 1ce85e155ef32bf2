/*
 * Adds acsUrl, messageVersion, threeDSServerTransID and acsTransId as plain strings, and forwards
 * type, ticket and initial operation to ThreeDSecureConfirmation unchanged.
 */
package ru.tinkoff.mcp.domain.confirmation

class ThreeDSecureV2Confirmation(
    val acsUrl: String,
    val messageVersion: String,
    val threeDSServerTransID: String,
    val acsTransId: String,
    confirmationType: String,
    operationTicket: String,
    initialOperation: String
) : ThreeDSecureConfirmation(confirmationType, operationTicket, initialOperation)
