/*
 * Holds a contact's phone and a full name split into last, first and middle parts, parsed once at
 * construction. The name is split with Subject.splitFio when Subject.validateFio accepts it, and
 * otherwise on spaces. getFio rejoins the parts, and isValid checks the phone and the rejoined
 * name together. Equality and hashing use the phone and the three name parts.
 */
package ru.tinkoff.tisdk.casco

import java.io.Serializable

import ru.tinkoff.tisdk.subject.Phone
import ru.tinkoff.tisdk.subject.Subject

class CascoContact(val phone: Phone? = null, fio: String? = null) : Serializable {

    val subjectNumber = 1
    val lastName: String
    val firstName: String
    val middleName: String

    init {
        val fullFio = fio?.trim() ?: ""

        if (Subject.validateFio(fullFio)) {
            val splittedFio = Subject.splitFio(fullFio)
            lastName = splittedFio[0]
            firstName = splittedFio[1]
            middleName = splittedFio[2]
        } else {
            // Fall back to a plain split on spaces when the full name does not validate
            val splitted = fullFio.split(" ")
            // With two or more tokens the first two become last and first name, so "A B" gives
            // lastName "A", firstName "B" and middleName "". A single token leaves all three parts
            // empty.
            if (splitted.size > 1) {
                lastName = splitted[0]
                firstName = splitted[1]
                middleName = splitted.getOrNull(2) ?: ""
            } else {
                lastName = ""
                firstName = ""
                middleName = ""
            }
        }
    }

    /**
     * Trim drops the trailing space left by an empty middle name, so "A B " becomes "A B".
     */
    fun getFio() = "$lastName $firstName $middleName".trim()

    /**
     * Elvis binds tighter than &&, so a null phone makes the contact invalid whatever the name is.
     */
    fun isValid() = phone?.isValid() ?: false && Subject.validateFio(getFio())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != CascoContact::class.java) return false

        other as CascoContact

        if (phone != other.phone) return false
        if (lastName != other.lastName) return false
        if (middleName != other.middleName) return false
        if (firstName != other.firstName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = phone?.hashCode() ?: 0
        result = 31 * result + lastName.hashCode()
        result = 31 * result + middleName.hashCode()
        result = 31 * result + firstName.hashCode()
        return result
    }
}
