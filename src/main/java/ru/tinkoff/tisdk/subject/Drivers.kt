/*
 * Holds either a multi-driver mode, made by the no-argument constructor with a null array, or a
 * fixed array of named drivers. isValid accepts the multi mode as is and otherwise needs a
 * non-empty array of valid drivers. getLicense depends on that check before it reads license
 * dates.
 */
package ru.tinkoff.tisdk.subject

import java.io.Serializable
import java.util.Arrays
import java.util.Date

import ru.tinkoff.tisdk.utils.DateUtils

class Drivers : Serializable{
    companion object {
        const val MULTI_DRIVE = "мультидрайв"
    }

    val isMultiple: Boolean
    val drivers: Array<out Driver>?

    constructor() {
        this.isMultiple = true
        this.drivers = null
    }

    constructor(drivers: Array<Driver>) {
        this.drivers = drivers
        this.isMultiple = false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Drivers

        if (isMultiple != other.isMultiple) return false
        if (!Arrays.equals(drivers, other.drivers)) return false

        return true
    }

    fun getDriver(subjectNumber: Int): Driver? = drivers?.find { it.subjectNumber == subjectNumber }

    fun getLicense(): String {
        // Throws IllegalStateException when invalid. Passing it means the array is non-empty and
        // each license and first-year date is non-null, so the !! and reduce below cannot fail;
        // drivers with 3 and 7 years give "3".
        check(isValid())
        if (isMultiple) return MULTI_DRIVE
        else {
            // minimal driving experience in years among all drivers
            return drivers!!.map { DateUtils.yearsBetween(it.driverLicense!!.firstYearIssueDate!!, Date()) }
                    .reduce { initValue, elem ->
                        run {
                            Math.min(initValue, elem)
                        }
                    }.toString()
        }
    }

    override fun hashCode(): Int {
        var result = isMultiple.hashCode()
        result = 31 * result + Arrays.hashCode(drivers)
        return result
    }

    fun isValid(): Boolean {
        var result = true
        if (!isMultiple) {
            result = result && !drivers.isNullOrEmpty()
            if (result) {
                drivers!!.forEach { result = result && it.isValid() }
            }
        }
        return result
    }
}
