package ru.talrifen.cards

internal class SortKeyComparator<T>(private val sortKey: InsuranceFormatter) : Comparator<T> {
    /**
     * Both items must be VehicleDocumentsUi with a non-null date; otherwise this throws.
     */
    override fun compare(policy1: T, policy2: T): Int {
        return compareValues(
                checkNotNull(with(sortKey) { (policy1 as VehicleDocumentsUi).getBoughtPolicyOrInsuranceReminderDate() }).toLong(),
                checkNotNull(with(sortKey) { (policy2 as VehicleDocumentsUi).getBoughtPolicyOrInsuranceReminderDate() }).toLong()
        )
    }
}
