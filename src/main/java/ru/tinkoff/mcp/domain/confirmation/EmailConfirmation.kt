/*
 * Concrete CodeConfirmation with no members of its own, so only its class sets it apart from
 * SmsConfirmation.
 */
package ru.tinkoff.mcp.domain.confirmation

class EmailConfirmation(codeLength: Int, confirmationType: String, operationTicket: String, initialOperation: String) : CodeConfirmation(codeLength, confirmationType, operationTicket, initialOperation)
