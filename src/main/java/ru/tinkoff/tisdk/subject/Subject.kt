/*
 * Models a person in an insurance role, numbered as insurer, owner or driver by the companion
 * constants, with a full name, birth date, gender and an optional driver license. The full name is
 * kept as one string and parsed on every read of lastName, firstName and middleName through
 * validateFio and splitFio, so an invalid name yields null for all three. Gender is fixed at
 * construction: the given value, or else one derived from the parsed middle name. The
 * self-referencing CopyIdsType parameter lets copyIds take a subject of the same concrete subtype.
 * Equality and hashing use the parsed name parts, birth date, gender and license, but not
 * subjectNumber or id.
 */
package ru.tinkoff.tisdk.subject

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import ru.tinkoff.tisdk.utils.isEmpty

open class Subject<DriverLicenseType : PartialDriverLicense, CopyIdsType : Subject<DriverLicenseType, CopyIdsType>>(
    /**
     * Порядковый номер субъекта
     *
     * Ограничения:
     * страхователь может иметь номер [SUBJECT_NUMBER_INSURER]
     * владелец, может иметь номер [SUBJECT_NUMBER_OWNER].
     * водитель может иметь номер от [SUBJECT_NUMBER_DRIVER1] до [SUBJECT_NUMBER_DRIVER5].
     */
    var subjectNumber: Int,
    /**
     * ФИО через пробел, например “Иванов Иван Сергеевич”
     */
    val fio: String? = null,
    /**
     * Дата рождения.
     *
     * Ограничения:
     * Дата рождения не может быть в будущем.
     * Допустимая дата от 01.01.1920
     * Кандидату должно быть не меньше 18.
     */
    val birthDate: Date? = null,
    /**
     * Признак пола: "Мужской" или "Женский".
     * Если не указан, определяется по отчеству.
     */
    gender: Gender? = null
) : Serializable {
    companion object {
        const val SUBJECT_NUMBER_INSURER: Int = 1
        const val SUBJECT_NUMBER_OWNER: Int = 2
        const val SUBJECT_NUMBER_DRIVER1: Int = 3
        const val SUBJECT_NUMBER_DRIVER2: Int = 4
        const val SUBJECT_NUMBER_DRIVER3: Int = 5
        const val SUBJECT_NUMBER_DRIVER4: Int = 6
        const val SUBJECT_NUMBER_DRIVER5: Int = 7

        const val EIGHTEEN_YEARS = 18
        const val MIN_BIRTHDATE_YEAR = 1920
        const val MIN_BIRTHDATE_MONTH = Calendar.JANUARY
        const val MIN_BIRTHDATE_DAY = 1

        // elements separated by white space
        const val FIO_REGEXP =
            "^([А-ЯЁ][а-яё]+(?:-[А-ЯЁ][а-яё]+)?) ([А-ЯЁ][а-яё]+) ([А-ЯЁ][а-яё]+)$"
        const val LAST_NAME_SEPARATOR = "-"

        // (ФИО) или part of (ФИО) from capital first char to lower chars
        private fun capitalizeName(name: String): String {
            var result: String = name

            if (!name.isEmpty()) {
                result = Character.toTitleCase(name[0]).toString() + name.substring(1).lowercase(Locale.getDefault())
            }

            return result
        }

        /**
         * Reads the groups right after matches(), so the input must already pass validateFio, as
         * the getters in this class check first. It returns last, first and middle name in that
         * order. A single last name is returned as matched, while each half of a hyphenated one is
         * capitalized separately.
         */
        fun splitFio(fio: String): Array<String> {
            val regex = Pattern.compile(FIO_REGEXP)

            val matcher = regex.matcher(fio)

            matcher.matches()

            // last name, possibly double-barrelled
            var first = matcher.group(1)

            // if first group contains no - (it is single name) skip this part
            if (first.contains(LAST_NAME_SEPARATOR)) {
                val tmpLastName: MutableList<String> =
                    mutableListOf(*first.split(LAST_NAME_SEPARATOR.toRegex()).toTypedArray())

                // drop trailing empty parts
                var i = tmpLastName.count() - 1
                while (i > -1) {
                    if (!tmpLastName[i].isEmpty()) {
                        break
                    } else {
                        tmpLastName.removeAt(i)
                    }
                    i--
                }

                val lastName = tmpLastName.toTypedArray()

                lastName[0] = capitalizeName(lastName[0])
                lastName[1] = capitalizeName(lastName[1])

                first = lastName[0] + LAST_NAME_SEPARATOR + lastName[1]
            }

            return arrayOf(
                first,
                capitalizeName(matcher.group(2)),
                capitalizeName(matcher.group(3))
            )
        }

        /**
         * Null or empty input fails before matching. The pattern needs three space-separated
         * Cyrillic words, each starting upper case and continuing lower case, with an optional
         * hyphenated second part in the last name, for example Петров-Водкин Кузьма Сергеевич.
         */
        fun validateFio(fio: String?): Boolean {
            if (fio.isEmpty()) return false

            val regex = Pattern.compile(FIO_REGEXP)
            val matcher = regex.matcher(fio)

            return matcher.matches()
        }

        /**
         * Valid when the date lies between midnight of the MIN_BIRTHDATE bound and the moment
         * exactly eighteen years before now, both inclusive, so someone turning eighteen tomorrow
         * fails.
         */
        fun validateBirthDate(birthDate: Date?): Boolean {
            if (birthDate == null) return false

            val calendar = Calendar.getInstance()

            // must be at least 18 years old
            calendar.add(Calendar.YEAR, -EIGHTEEN_YEARS)

            if (birthDate > calendar.time) {
                return false
            }

            // The same calendar is reused: this call overwrites the date and time fields, and the
            // millisecond reset puts the bound exactly at midnight.
            calendar[MIN_BIRTHDATE_YEAR, MIN_BIRTHDATE_MONTH, MIN_BIRTHDATE_DAY, 0, 0] = 0
            calendar[Calendar.MILLISECOND] = 0

            return birthDate >= calendar.time
        }
    }

    enum class Gender {
        MALE,
        FEMALE;

        /**
         * String conversion yields the Russian label, Мужской or Женский; toStringEn gives the
         * English one.
         */
        override fun toString(): String {
            return when (this) {
                MALE -> GENDER_MALE_RU
                FEMALE -> GENDER_FEMALE_RU
            }
        }

        fun toStringEn(): String {
            return when (this) {
                MALE -> GENDER_MALE_EN
                FEMALE -> GENDER_FEMALE_EN
            }
        }

        companion object {
            const val GENDER_MALE_RU = "Мужской"
            const val GENDER_FEMALE_RU = "Женский"
            const val GENDER_MALE_EN = "Male"
            const val GENDER_FEMALE_EN = "Female"
            const val MIDDLE_NAME_MALE_ENDING = "вич"

            /**
             * Matches either language without regard to case, so male and МУЖСКОЙ both map to
             * MALE; any other text gives null.
             */
            fun fromValue(gender: String): Gender? = when {
                GENDER_MALE_RU.equals(gender, ignoreCase = true) -> MALE
                GENDER_MALE_EN.equals(gender, ignoreCase = true) -> MALE
                GENDER_FEMALE_RU.equals(gender, ignoreCase = true) -> FEMALE
                GENDER_FEMALE_EN.equals(gender, ignoreCase = true) -> FEMALE
                else -> null
            }

            /**
             * Only the male patronymic ending is checked: Сергеевич gives MALE, and any other
             * ending, including Сергеевна, gives FEMALE.
             */
            fun extractGender(middleName: String) =
                if (middleName.endsWith(MIDDLE_NAME_MALE_ENDING)) {
                    MALE
                } else {
                    FEMALE
                }
        }
    }

    /**
     * Sets subjectNumber to 0; the property stays mutable for callers to set later.
     */
    constructor(fio: String, birthDate: Date, gender: Gender?) : this(0, fio, birthDate, gender)

    /**
     * Evaluated once during construction, after fio is assigned, so middleName parses the given
     * name; if no gender is passed and fio fails validation, gender stays null.
     */
    val gender: Gender? = gender ?: middleName?.let(Gender.Companion::extractGender)

    /**
     * Each read validates and re-parses fio, which costs a regex match and a split every time.
     */
    val lastName: String? get() = if (validateFio(fio)) splitFio(fio!!)[0] else null
    val firstName: String? get() = if (validateFio(fio)) splitFio(fio!!)[1] else null
    val middleName: String? get() = if (validateFio(fio)) splitFio(fio!!)[2] else null

    var id: String? = null

    open var driverLicense: DriverLicenseType? = null

    /**
     * Copies the identifier, and copies the license identifier only when both subjects already
     * hold a license.
     */
    open fun copyIds(subject: CopyIdsType) {
        id = subject.id
        if (subject.driverLicense != null && driverLicense != null) {
            driverLicense!!.id = subject.driverLicense!!.id
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // Subject.
        if (other == null || javaClass != other.javaClass) return false

        other as Subject<*, *>

        if (lastName != other.lastName) return false
        if (firstName != other.firstName) return false
        if (middleName != other.middleName) return false
        if (birthDate != other.birthDate) return false
        if (gender != other.gender) return false
        if (driverLicense != other.driverLicense) return false

        return true
    }

    /**
     * Combines the same six values that equals compares, so equal subjects hash equally.
     */
    override fun hashCode(): Int {
        var result = lastName?.hashCode() ?: 0
        result = 31 * result + (firstName?.hashCode() ?: 0)
        result = 31 * result + (middleName?.hashCode() ?: 0)
        result = 31 * result + (birthDate?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (driverLicense?.hashCode() ?: 0)
        return result
    }

    /**
     * Checks name and birth date only; gender, license and subjectNumber are not validated here.
     */
    open fun isValid(): Boolean {
        return validateFio(fio) && validateBirthDate(birthDate)
    }
}
