/*
 * Declares a stateful component with one boolean check on an insurance reminder.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

interface CheckInsuranceReminderProlongationUseCase : StatefulComponent {
    fun isReminderDueSoon(insuranceReminder: InsuranceReminder): Boolean
}
