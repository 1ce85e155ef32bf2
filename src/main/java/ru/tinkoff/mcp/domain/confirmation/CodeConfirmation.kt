/*
 * Abstract Confirmation that adds codeLength and passes the other three values straight to
 * Confirmation.
 */
package ru.tinkoff.mcp.domain.confirmation

abstract class CodeConfirmation(val codeLength: Int, confirmationType: String, operationTicket: String, initialOperation: String) : Confirmation(confirmationType, operationTicket, initialOperation)
