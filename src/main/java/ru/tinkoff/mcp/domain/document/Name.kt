/*
 * Holds a person's last name, first name and patronymic, normalizing each one both at construction
 * and on every assignment. Equality, hashing and toString work on these normalized fields, and
 * validation goes through NameValidator with the patronymic allowed to be empty. The companion
 * builds instances from separate parts or from one space-separated string, and returns null when
 * no part is given.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable

import ru.talrifen.cards.NameValidator
import ru.talrifen.cards.TextNormalizer
import ru.talrifen.cards.normalize

class Name(lastN: String? = null, firstN: String? = null, patronymicN: String? = null) : Serializable {

    /**
     * Фамилия
     */
    var lastName: String? = lastN?.normalize()
        set(value) {
            field = value?.normalize()
        }

    /**
     * Имя
     */
    var firstName: String? = firstN?.normalize()
        set(value) {
            field = value?.normalize()
        }

    /**
     * Отчество
     */
    var patronymic: String? = patronymicN?.normalize()
        set(value) {
            field = value?.normalize()
        }

    /**
     * Создает копирование данных
     */
    fun copy() = Name(lastName, firstName, patronymic)

    override fun hashCode(): Int {
        var result = lastName?.hashCode() ?: 0
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (patronymic?.hashCode() ?: 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Name

        if (lastName != other.lastName) return false
        if (firstName != other.firstName) return false
        if (patronymic != other.patronymic) return false

        return true
    }

    /**
     * Проверяет, что ни одно поле не заполнено
     */
    fun isEmpty() = lastName.isNullOrBlank() && firstName.isNullOrBlank() && patronymic.isNullOrBlank()

    /**
     * Проверяет валидность
     */
    fun isValid() : Boolean {
        // Unlike the two checks before it, the patronymic may be missing or empty.
        return  NameValidator.isValidPersonName(lastName) &&
                NameValidator.isValidName(firstName) &&
                NameValidator.isEmptyOrValidName(patronymic)
    }

    /**
     * Missing parts become empty strings and trim removes only the outer spaces, so last "A",
     * first null and patronymic "B" give "A  B" with two spaces inside.
     */
    override fun toString(): String {
        return "${lastName ?: ""} ${firstName ?: ""} ${patronymic ?: ""}".trim()
    }

    companion object {
        fun create(lastN: String?, firstN: String?, patronymicN: String?): Name? {
            // Uses isNullOrEmpty, so parts made only of whitespace still produce a Name, even
            // though isEmpty would then report it as empty.
            return if (lastN.isNullOrEmpty() && firstN.isNullOrEmpty() && patronymicN.isNullOrEmpty()) null
            else Name(lastN, firstN, patronymicN)
        }

        fun parse(value: String?): Name? {
            if (value.isNullOrEmpty()) return null
            // The split keeps at most three parts, so every word after the second ends up in the
            // patronymic, and a shorter input leaves the later parts null.
            val values = TextNormalizer.normalizeName(value).split(" ", limit = 3)
            return create(values.getOrNull(0), values.getOrNull(1), values.getOrNull(2))
        }
    }
}
