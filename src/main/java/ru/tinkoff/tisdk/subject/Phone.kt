package ru.tinkoff.tisdk.subject

import java.io.Serializable
import java.util.regex.Pattern

data class Phone(
    /**
     * Номер телефона. Должен соответствовать формату 7XXXXXXXXXX
     *
     * Ограничения:
     * Состоит из 11 цифр. Первая цифра должна быть 7.
     * Второй знак в номере должен быть 3, 4, 5, 6, 8, 9
     */
    val value: String?
) : Serializable {

    companion object {
        const val COUNTRY_CODE_RUS_INTERNATIONAL = "7"
        const val COUNTRY_CODE_RUS_INTERNAL = "8"

        /**
         * Only the international prefix 7 matches; a number starting with
         * COUNTRY_CODE_RUS_INTERNAL "8" fails, so convert it first. Example: 79161234567 passes,
         * 89161234567 does not.
         */
        const val PHONE_NUMBER_REGEX = "^7[345689]\\d{9}$"
        @JvmField
        val PHONE_NUMBER_PATTERN: Pattern = Pattern.compile(PHONE_NUMBER_REGEX)

        fun validatePhone(phone: String?): Boolean {
            return phone != null && PHONE_NUMBER_PATTERN.matcher(phone).matches()
        }
    }

    /**
     * Тип телефона. Только "Мобильный основной"
     */
    val type: String = "Мобильный основной"

    fun isValid(): Boolean {
        return validatePhone(value)
    }

    /**
     * Overrides the data class toString, so type is not printed.
     */
    override fun toString(): String {
        return "Phone(value=${value})"
    }
}
