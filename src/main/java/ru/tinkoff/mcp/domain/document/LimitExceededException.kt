/*
 * Extends Throwable directly, so handlers that catch only Exception miss it.
 */
package ru.tinkoff.mcp.domain.document

class LimitExceededException : Throwable()
