package ru.tinkoff.tisdk.subject

import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.utils.isEmpty

/**
 * <B>ru:</B> Класс инкапсулирующий в себе информацию о контакте
 * <P><B>en:</B> Class encapsulating the information on a contact - whether a policyholder or an insured person
 */
open class Contact constructor(
        subjectNumber: Int,
        fio: String? = null,
        birthDate: Date? = null,
        gender: Gender? = null,
        val passport: Passport? = null,
        val registeredAddress: Address? = null,
        val homeAddress: Address? = null
) : Subject<PartialDriverLicense, Contact>(subjectNumber, fio, birthDate, gender) {
    /**
     * Ages are whole calendar years measured from the current clock, so every check below depends
     * on when it runs.
     */
    companion object {
        const val EMAIL_REGEXP: String = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$"

        const val TWENTY_AGE = 20
        const val FORTY_FIVE_AGE = 45
        const val FOURTEEN_AGE = 14

        /**
         * Fails only when the person is already older than checkAge and the passport was issued
         * before they reached checkAge. Missing either date passes. Example with checkAge 20: born
         * in 1990, passport issued in 2005, gives false.
         */
        private fun checkAgePassport(checkAge: Int, birthDate: Date?, issuePassport: Date?): Boolean {
            var result = true
            if (birthDate != null && issuePassport != null) {
                val date = Calendar.getInstance()
                date.add(Calendar.YEAR, -1 * checkAge)
                // Measured from now: true when the person is older than checkAge today.
                val someCondition = birthDate < date.time
                date.time = birthDate
                date.add(Calendar.YEAR, checkAge)
                // Reuses the same Calendar, now moved to birthDate plus checkAge, to get the date
                // the person turned checkAge.
                result = result && !(someCondition && issuePassport < date.time)
            }
            return result
        }

        /**
         * Проверяет e-mail на валидность по регулярке [EMAIL_REGEXP], если email пуст, то возвращает false
         * @return true, если e-mail валидный
         *          false - иначе
         */
        fun validateEmail(email: String?): Boolean {
            // An empty or null email is rejected before the pattern is applied, so the !! below
            // cannot fail.
            if (email.isEmpty()) return false
            // The pattern is compiled on every call.
            val pattern = Pattern.compile(EMAIL_REGEXP)
            return pattern.matcher(email!!).matches()
        }

        /**
         * Дата рождения в возрасте от [TWENTY_AGE] лет, без выдачи паспорта
         */
        fun validateTwentyAge(birthDate: Date?, issuePassport: Date?): Boolean = checkAgePassport(TWENTY_AGE, birthDate, issuePassport)

        /**
         * Дата рождения не в такой промежуток:
         * - дата рождения > [FORTY_FIVE_AGE] лет
         * - дате рождения + [FORTY_FIVE_AGE] лет < дата выдачи паспорта
         * @param birthDate дата рождения
         * @param issuePassport дата выдачи паспорта
         * @return true, если
         *    - отсутствует одно из полей
         *    - дата рождения >= [FORTY_FIVE_AGE] лет
         *    - дата выдачи паспорта >= дата рождения + [FORTY_FIVE_AGE]
         */
        fun validateFortyFiveAge(birthDate: Date?, issuePassport: Date?): Boolean = checkAgePassport(FORTY_FIVE_AGE, birthDate, issuePassport)

        /**
         * Дата рождения в возрасте от [FOURTEEN_AGE] лет, без выдачи паспорта
         */
        fun validateFourteenAge(birthDate: Date?, issuePassport: Date?): Boolean = checkAgePassport(FOURTEEN_AGE, birthDate, issuePassport)
    }

    /**
     * <B>ru:</B> адрес электронной почты, null или валидный по [EMAIL_REGEXP].
     * <P>
     * <B>en:</B> e-mail address, null or valid against [EMAIL_REGEXP]
     */
    var email: String? = null
        set(email) {
            // Null clears the address. Any non-null value that fails EMAIL_REGEXP throws
            // IllegalArgumentException, and the field keeps its old value.
            require(email == null || validateEmail(email))
            field = email
        }

    init {
        // An address passed in the wrong slot makes construction throw. Null is allowed for both.
        require(registeredAddress == null || registeredAddress.type == Address.Type.REGISTER)
        require(homeAddress == null || homeAddress.type == Address.Type.HOME)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // Subject fields are compared first. The parent's rules for them apply here too.
        if (!super.equals(other)) return false

        other as Contact

        if (passport != other.passport) return false
        if (registeredAddress != other.registeredAddress) return false
        if (homeAddress != other.homeAddress) return false

        return true
    }

    /**
     * Must combine the same fields that equals compares, so that equal contacts get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (passport?.hashCode() ?: 0)
        result = 31 * result + (registeredAddress?.hashCode() ?: 0)
        result = 31 * result + (homeAddress?.hashCode() ?: 0)
        return result
    }

    /**
     * Переопределенный метод isValid. Помимо свойств Subject проверяет на валидность
     * паспорт, адрес регистрации и адрес проживания, а также возраст на момент выдачи паспорта
     */
    override fun isValid(): Boolean =
            super.isValid() &&
                    passport?.isValid() == true &&
                    registeredAddress?.isValid == true &&
                    homeAddress?.isValid == true &&
                    validateTwentyAge(birthDate, passport.dateIssue) &&
                    validateFortyFiveAge(birthDate, passport.dateIssue)

    /**
     * Copies ids field by field onto this object's own passport and addresses. If one of these is
     * null here, its id is dropped. If the other side's part is null, this id is set to null.
     */
    override fun copyIds(subject: Contact) {
        super.copyIds(subject)
        homeAddress?.id = subject.homeAddress?.id
        registeredAddress?.id = subject.registeredAddress?.id
        passport?.id = subject.passport?.id
        // The licence is copied only when the source has one, so an existing licence is never
        // cleared.
        if (subject.driverLicense != null) driverLicense = subject.driverLicense
    }
}
