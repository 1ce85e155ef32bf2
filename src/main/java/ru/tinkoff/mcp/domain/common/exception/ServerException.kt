/*
 * Open exception base whose four constructors forward an optional message and cause straight to
 * Exception.
 */
package ru.tinkoff.mcp.domain.common.exception

open class ServerException : Exception {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(throwable: Throwable) : super(throwable)
    constructor(message: String, throwable: Throwable) : super(message, throwable)
}
