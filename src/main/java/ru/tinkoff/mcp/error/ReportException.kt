/*
 * Exception subclass that carries only a message text, no cause.
 */
package ru.tinkoff.mcp.error

class ReportException(message: String) : Exception(message)
