/*
 * Holds a driver license with its display name, series-number text and a full-name validity flag,
 * and compares by value over all four fields the way a data class would.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense

class DriverLicenseUi(
    val driverLicense: DriverLicense,
    val name: String,
    val seriesNumber: String,
    val isValidFio: Boolean,
) {
    override fun equals(other: Any?): Boolean = this === other || other is DriverLicenseUi
            && driverLicense == other.driverLicense
            && name == other.name
            && seriesNumber == other.seriesNumber
            && isValidFio == other.isValidFio

    /**
     * Mixes the same four fields that equals compares, multiplying by 31 at each step with Int
     * overflow wrapping and adding 1 or 0 for isValidFio, so equal objects hash alike.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * driverLicense.hashCode() + name.hashCode()) + seriesNumber.hashCode()) + (if (isValidFio) 1 else 0)

    override fun toString(): String =
        "DriverLicenseUi(driverLicense=$driverLicense, name=$name, seriesNumber=$seriesNumber, isValidFio=$isValidFio)"
}
