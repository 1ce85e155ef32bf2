package ru.talrifen.cards

internal class SortKeyComparator<T>(private val sortKey: InsuranceFormatter) : Comparator<T> {
    /**
     * Both items must be VehicleDocumentsUi with a non-null date; otherwise this throws.
     */
    override fun compare(policy1: T, policy2: T): Int {
        return compareValues(
                checkNotNull(sortKey.getPolicyOrReminderDate(policy1 as VehicleDocumentsUi)).toLong(),
                checkNotNull(sortKey.getPolicyOrReminderDate(policy2 as VehicleDocumentsUi)).toLong()
        )
    }
}
