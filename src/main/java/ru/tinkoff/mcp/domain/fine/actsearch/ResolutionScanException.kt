/*
 * Error sent to the resolution listener when scan data holds no resolution.
 */
package ru.tinkoff.mcp.domain.fine.actsearch

class ResolutionScanException(message: String) : Throwable(message)
