package ru.tinkoff.mcp.data.common

import ru.tinkoff.mcp.domain.common.NetworkStatus

/**
 * Exception which wraps a connectivity failure.
 *
 * @param networkStatus actual [NetworkStatus] value
 */
class ConnectivityException(
    cause: Throwable,
    val networkStatus: NetworkStatus,
) : Exception(cause)
