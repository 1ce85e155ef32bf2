/*
 * An exception with a fixed message, signalling that no email was specified.
 */
package ru.tinkoff.mcp.domain.fine.payment

class NeedEmailException : Exception("You have not specified email")
