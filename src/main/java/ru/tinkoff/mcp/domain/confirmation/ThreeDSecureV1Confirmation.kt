/*
 * Extends ThreeDSecureConfirmation with three strings, url, merchantData and requestSecretCode,
 * and forwards the last three constructor values to Confirmation.
 */
package ru.tinkoff.mcp.domain.confirmation

class ThreeDSecureV1Confirmation(
    val url: String,
    val merchantData: String,
    val requestSecretCode: String,
    confirmationType: String,
    operationTicket: String,
    initialOperation: String
) : ThreeDSecureConfirmation(confirmationType, operationTicket, initialOperation)
