/*
 * Confirmation with no extra data, and unlike CodeConfirmation it carries no codeLength.
 */
package ru.tinkoff.mcp.domain.confirmation

class LoopConfirmation(confirmationType: String, operationTicket: String, initialOperation: String) : Confirmation(confirmationType, operationTicket, initialOperation)
