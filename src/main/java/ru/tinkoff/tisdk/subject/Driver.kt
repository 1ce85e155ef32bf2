/*
 * Describes a driver as a Subject whose license is a FullDriverLicense built from the
 * constructor's license fields, and validates it. isValid first runs the inherited checks, then
 * the license's own field checks, then two date rules. Those rules live in the companion so they
 * can also be called without an instance.
 */
package ru.tinkoff.tisdk.subject

import java.util.Calendar
import java.util.Date

import ru.tinkoff.tisdk.utils.DateUtils

class Driver constructor(
        subjectNumber: Int,
        fio: String? = null,
        birthDate: Date? = null,
        gender: Gender? = null,
        seriesNumberLicense: String? = null,
        dateIssueLicense: Date? = null,
        firstYearIssueLicense: Date? = null
) : Subject<FullDriverLicense, Driver>(subjectNumber, fio, birthDate, gender) {
    companion object {
        const val CORRECT_DRIVER_AGE = 18
        const val DRIVER_LICENSE_VALID_YEARS = 10

        /**
         * Дата начального получения прав не может быть:
         * - раньше даты рождения + [CORRECT_DRIVER_AGE] лет
         * - позже даты последней выдачи прав
         * - позже текущей даты
         * - отсутствовать
         */
        fun validateFirstYearIssueLicense(firstDateIssueLicense: Date?, lastDateIssueLicense: Date?, birthDate: Date?): Boolean =
                firstDateIssueLicense.let {
                    var result = false
                    if (it != null) {
                        val year = DateUtils.getYear(it)
                        result = true
                        if (lastDateIssueLicense != null && year > DateUtils.getYear(lastDateIssueLicense)) result = false

                        result = result &&
                                (birthDate == null || year >= (DateUtils.getYear(birthDate) + CORRECT_DRIVER_AGE)) &&
                                it <= Date()
                    }
                    result
                }

        /**
         * Null fails. Unlike the first-year rule, this compares full dates. The issue must fall on
         * or after the exact eighteenth birthday, not after now, and less than ten years ago, so
         * an issue nine years back passes and one eleven years back fails.
         */
        fun validateDateIssueLicense(dateIssueLicense: Date?, birthDate: Date?): Boolean =
                dateIssueLicense.let {
                    var result = false
                    if (it != null) {
                        var someCondition = true
                        if (birthDate != null) {
                            val minDate = Calendar.getInstance()
                            minDate.time = birthDate
                            minDate.add(Calendar.YEAR, CORRECT_DRIVER_AGE)
                            someCondition = it >= minDate.time
                        }
                        val maxDate = Calendar.getInstance()
                        maxDate.time = it
                        maxDate.add(Calendar.YEAR, DRIVER_LICENSE_VALID_YEARS)
                        val newDate = Date()
                        result =
                                someCondition &&
                                        it <= newDate && maxDate.time > newDate
                    }
                    result
                }
    }

    /**
     * Every Driver gets a license object even when all three fields are null; such a license then
     * fails FullDriverLicense.isValid.
     */
    init {
        driverLicense = FullDriverLicense(seriesNumberLicense, dateIssueLicense, firstYearIssueLicense)
    }

    /**
     * Переопределенный метод isValid. Помимо свойств Subject проверяет на валидность
     * водительское удостоверение и даты его выдачи
     */
    override fun isValid(): Boolean {
        return super.isValid() &&
                driverLicense?.isValid() == true &&
                validateDateIssueLicense(driverLicense?.issueDate, birthDate) &&
                validateFirstYearIssueLicense(driverLicense?.firstYearIssueDate, driverLicense?.issueDate, birthDate)
    }

}
