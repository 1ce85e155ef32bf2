/*
 * Orders items, which must be VehicleDocumentsUi, by ascending bought-policy-or-reminder date
 * converted to Long. A null date throws IllegalStateException.
 */
package ru.talrifen.cards

internal class SortKeyComparator<T>(private val insuranceFormatter: InsuranceFormatter) : Comparator<T> {
    override fun compare(policy1: T, policy2: T): Int {
        return compareValues(
                checkNotNull(with(insuranceFormatter) { (policy1 as VehicleDocumentsUi).getBoughtPolicyOrInsuranceReminderDate() }).toLong(),
                checkNotNull(with(insuranceFormatter) { (policy2 as VehicleDocumentsUi).getBoughtPolicyOrInsuranceReminderDate() }).toLong()
        )
    }
}
