/*
 * Abstract Confirmation that the V1 and V2 variants extend, and it adds no fields.
 */
package ru.tinkoff.mcp.domain.confirmation

abstract class ThreeDSecureConfirmation(confirmationType: String, operationTicket: String, initialOperation: String) : Confirmation(confirmationType, operationTicket, initialOperation)
