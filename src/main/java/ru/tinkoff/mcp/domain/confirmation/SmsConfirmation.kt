/*
 * Concrete CodeConfirmation with no members of its own, so only its runtime type marks it apart.
 */
package ru.tinkoff.mcp.domain.confirmation

class SmsConfirmation(codeLength: Int, confirmationType: String, operationTicket: String, initialOperation: String) : CodeConfirmation(codeLength, confirmationType, operationTicket, initialOperation)
