/*
 * Wraps host.owner.findDriver's result for the host source in an Optional, for each emitted
 * drivers list.
 */
package ru.talrifen.mcp

import io.reactivex.functions.Function

internal class ListTransformer(
    private val host: DriverLicenseHost
) : Function<List<*>, Optional<*>> {

    override fun apply(drivers: List<*>) =
        Optional(host.owner.findDriver(drivers, host.source))
}
