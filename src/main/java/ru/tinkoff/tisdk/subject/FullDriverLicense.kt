/*
 * Extends the partial license with the date of first issue, which takes part in equals and
 * hashCode and must be non-null for isValid to pass on top of the series-number and issue-date
 * checks.
 */
package ru.tinkoff.tisdk.subject

import java.util.Date

class FullDriverLicense constructor(
        seriesNumber: String?,
        issueDate: Date?,
        val firstYearIssueDate: Date?
) : PartialDriverLicense(seriesNumber, issueDate){


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FullDriverLicense

        if (firstYearIssueDate != other.firstYearIssueDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (firstYearIssueDate?.hashCode() ?: 0)
        return result
    }

    override fun isValid(): Boolean = super.isValid() && firstYearIssueDate != null
}
