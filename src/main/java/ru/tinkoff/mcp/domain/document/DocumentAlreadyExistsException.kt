/*
 * Exception type with no message or cause, so callers can tell it apart only by its class.
 */
package ru.tinkoff.mcp.domain.document

class DocumentAlreadyExistsException: Exception()
