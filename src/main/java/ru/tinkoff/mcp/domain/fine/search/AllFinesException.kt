/*
 * Exception that wraps another throwable as its cause.
 */
package ru.tinkoff.mcp.domain.fine.search

class AllFinesException(t: Throwable) : Exception(t)
