package ru.tinkoff.tisdk.subject

import java.util.Calendar
import java.util.Date

import ru.tinkoff.tisdk.address.Address

/**
 * <B>ru:</B> Класс страхователя, наследник {@link Contact}
 * <P><B>en:</B> policyholder class, {@link Contact} class derivative.
 */
class Insurer constructor(
        var phone: Phone? = null,
        fio: String? = null,
        birthDate: Date? = null,
        gender: Gender? = null,
        passport: Passport? = null,
        registeredAddress: Address? = null,
        homeAddress: Address? = null
) : Contact(1, fio, birthDate, gender, passport, registeredAddress, homeAddress) {
    /**
     * Age is measured from the current clock.
     */
    companion object {
        const val EIGHTEEN = 18

        /**
         * An unknown birth date passes. Otherwise the person must be born strictly before this day
         * 18 years ago, so someone turning 18 today fails.
         */
        fun validateAgeMoreThenEighteen(birthDate: Date?) = birthDate.let {
            var result = true
            if (it != null) {
                val minAge = Calendar.getInstance()
                minAge.add(Calendar.YEAR, -EIGHTEEN)
                result = it < minAge.time
            }
            result
        }
    }

    /**
     * Compares phone on top of the Contact fields. The email is left out of both equals and
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as Insurer

        if (phone != other.phone) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (phone?.hashCode() ?: 0)
        return result
    }

    /**
     * Переопределенный метод isValid. Помимо свойств Contact проверяет на валидность телефон
     */
    override fun isValid(): Boolean = isValidExceptPhone() && phone?.isValid() == true

    /**
     * An email is required here, though the property allows null.
     */
    fun isValidExceptPhone(): Boolean = super.isValid() && validateAgeMoreThenEighteen(birthDate) && validateEmail(email)
}
