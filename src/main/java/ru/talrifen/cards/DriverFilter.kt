/*
 * RxJava mapping function that drops every DriverLicense whose seriesNumber equals the given one.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import io.reactivex.functions.Function

class DriverFilter<T, R>(val seriesNumber: String) : Function<T, R> {

    override fun apply(drivers: T): R =
        (drivers as List<DriverLicense>).filter { it.seriesNumber != seriesNumber } as R
}
