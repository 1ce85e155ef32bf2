/*
 * Exception type with no message, cause or fields of its own.
 */
package ru.tinkoff.mcp.data.instantapp

class CookieNotEnoughSpaceException : Exception()
