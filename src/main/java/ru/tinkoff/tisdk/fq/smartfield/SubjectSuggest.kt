/*
 * Holds a person's names, gender, birth date, driver licence, passport and address details as one
 * suggestion entry. It is built either from name parts and gender, with the chaining setters
 * adding the rest, or copied from a Subject. Passport and address data are copied only when the
 * subject is a Contact. The displayed text is the last, first and middle names.
 */
package ru.tinkoff.tisdk.fq.smartfield

import java.io.Serializable
import java.util.Date

import ru.talrifen.cards.Suggestion
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.FullDriverLicense
import ru.tinkoff.tisdk.subject.Subject

class SubjectSuggest : Suggestion, Serializable {

    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    var subjectGender: Subject.Gender? = null
    var birthDate: Date? = null
        /**
         * Assigned only inside this class. Callers use the chaining set methods further down
         * instead.
         */
        private set
    var firstDriverLicenseYear: Date? = null
        private set
    var driverLicenseIssueDate: Date? = null
        private set
    var driverLicenseSeriesNumber: String? = null
        private set
    var passportIssueDate: Date? = null
    var passportSeriesNumber: String? = null
    var homeAddress: Address? = null
    var regAddress: Address? = null

    constructor(lastName: String, firstName: String, middleName: String, gender: Subject.Gender?) : super() {
        this.firstName = firstName
        this.lastName = lastName
        this.middleName = middleName
        this.subjectGender = gender
    }

    constructor(subject: Subject<*, *>) : super() {
        firstName = subject.firstName
        lastName = subject.lastName
        middleName = subject.middleName
        subjectGender = subject.gender
        birthDate = subject.birthDate

        subject.driverLicense?.let {
            // The first-licence year is filled only for a FullDriverLicense. Issue date and series
            // number are taken from any licence.
            if (it is FullDriverLicense) {
                firstDriverLicenseYear = it.firstYearIssueDate
            }

            driverLicenseIssueDate = it.issueDate
            driverLicenseSeriesNumber = it.seriesNumber
        }

        if (subject is Contact) {
            passportIssueDate = subject.passport?.dateIssue
            passportSeriesNumber = subject.passport?.seriesAndNumber
            homeAddress = subject.homeAddress
            regAddress = subject.registeredAddress
        }
    }

    /**
     * Null parts become empty strings but the spaces remain, so with only lastName set to "A" the
     * value is "A  ", with two trailing spaces.
     */
    override fun getValue() = "${lastName ?: ""} ${firstName ?: ""} ${middleName ?: ""}"

    /**
     * Each setter returns this, so calls can be chained after the name-and-gender constructor.
     */
    fun setBirthDate(birthDate: Date?) = apply { this.birthDate = birthDate }

    fun setFirstDriverLicenseYear(firstDriverLicenseYear: Date?) = apply { this.firstDriverLicenseYear = firstDriverLicenseYear }

    fun setDriverLicenseSeriesNumber(driverLicenseSeriesNumber: String?) = apply { this.driverLicenseSeriesNumber = driverLicenseSeriesNumber }

    fun setDriverLicenseIssueDate(driverLicenseIssueDate: Date?) = apply { this.driverLicenseIssueDate = driverLicenseIssueDate }

    /**
     * Gives the same text as getValue.
     */
    override fun toString() = value
}
