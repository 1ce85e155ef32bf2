/*
 * Classifies a plate string as a car, taxi or motorcycle plate, each kind carrying a regex, the
 * allowed lengths and a display mask. isValidPlate picks the kind from the first characters and
 * then checks only the length, except for taxi, which must also match its pattern.
 */
package ru.tinkoff.mcp.domain.document.licenseplate

import java.util.regex.Pattern

import ru.talrifen.cards.matches

enum class LicensePlate constructor(
    regExpString: String,
    val validLengths: IntArray,//без учета спецсимволов
    val mask: String
) {
    //Легковые автомобили
    CAR(
        "^[АВЕКМНОРСТУХ]{1}\\d{3}[АВЕКМНОРСТУХ]{2}\\d{2,3}\$",
        intArrayOf(8, 9),
        "A 111 AA 777"
    ),

    //Такси
    TAXI("^[АВЕКМНОРСТУХ]{2}\\d{3}\\d{2,3}\$", intArrayOf(7, 8), "AA 111 777"),

    //Мотоциклы
    MOTORCYCLE("^\\d{4}[АВЕКМНОРСТУХ]{2}\\d{2,3}\$", intArrayOf(8, 9), "1111 AA 777");

    val regExp: Pattern = Pattern.compile(regExpString)

    private fun isValidLength(value: String): Boolean =
        validLengths.any { value.length == it }

    companion object {
        fun isNotBlank(v: String?) = !v.isNullOrBlank()

        fun startsWithDigit(v: String?) = if (isNotBlank(v)) v!![0].isDigit() else false

        fun isTaxiPlate(plate: String?) = isNotBlank(plate) && TAXI.regExp.matches(plate!!)

        /**
         * Example: "A111AA77" starts with a letter followed by a digit, so CAR applies and length
         * 8 passes; a string starting with two letters can only pass through the taxi pattern.
         */
        fun isValidPlate(value: String): Boolean = when {
            value.isEmpty() || value.length < 2 || !isNotBlank(value) -> false
            value[0].isLetter() && !value[1].isLetter() -> CAR.isValidLength(value)
            startsWithDigit(value) -> MOTORCYCLE.isValidLength(value)
            isTaxiPlate(value) -> TAXI.isValidLength(value)
            else -> false
        }
    }
}
