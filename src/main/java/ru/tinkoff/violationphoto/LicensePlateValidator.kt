/*
 * Checks a plate string against three patterns after uppercasing it and mapping Latin look-alike
 * letters to Cyrillic; a match on any one is enough.
 */
package ru.tinkoff.violationphoto

object LicensePlateValidator {

    private val CAR_REGEXP: Regex by lazy {
        Regex("^[АВЕКМНОРСТУХ]{1}\\d{3}[АВЕКМНОРСТУХ]{2}\\d{2,3}$")
    }
    private val TAXI_REGEXP: Regex by lazy {
        Regex("^[АВЕКМНОРСТУХ]{2}\\d{3}\\d{2,3}$")
    }
    private val MOTO_REGEXP: Regex by lazy {
        Regex("^\\d{4}[АВЕКМНОРСТУХ]{2}\\d{2,3}$")
    }

    fun isValidLicensePlate(licensePlate: String): Boolean {
        var digitPlate = licensePlate.toUpperCase()
        // Латинские буквы-двойники заменяются кириллическими
        for (i in "ABEKMHOPCTYX".indices) {
            // Each Latin letter becomes the Cyrillic letter at the same index, so "a123bc77" turns
            // into an all-Cyrillic plate.
            digitPlate = digitPlate.replace("ABEKMHOPCTYX"[i], "АВЕКМНОРСТУХ"[i])
        }
        return CAR_REGEXP.matches(digitPlate) || TAXI_REGEXP.matches(digitPlate) || MOTO_REGEXP.matches(digitPlate)
    }
}
