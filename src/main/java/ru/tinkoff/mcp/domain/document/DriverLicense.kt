/*
 * A driver license document whose series number is checked with validateSeriesNumber both in the
 * constructor and on every later assignment. A failing value throws IllegalArgumentException and
 * leaves the old value in place. Equality and the hash code use the series number, name and
 * subscription, but not the inherited ids.
 */
package ru.tinkoff.mcp.domain.document

import ru.tinkoff.tisdk.subject.PartialDriverLicense.Companion.validateSeriesNumber

class DriverLicense(
    seriesNumber: String
): Document() {

    var name: Name? = null
    var subscription: Subscription? = null
    var seriesNumber: String = checkArg(seriesNumber, ::validateSeriesNumber)
        set(value) {
            field = checkArg(value, ::validateSeriesNumber)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DriverLicense

        if (seriesNumber != other.seriesNumber) return false
        if (name != other.name) return false
        if (subscription != other.subscription) return false

        return true
    }

    override fun hashCode(): Int {
        var result = seriesNumber.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (subscription?.hashCode() ?: 0)
        return result
    }
}
