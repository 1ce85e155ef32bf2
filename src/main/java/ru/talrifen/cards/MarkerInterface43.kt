package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

interface MarkerInterface43 : StatefulComponent {
    fun isReminderDueSoon(insuranceReminder: InsuranceReminder): Boolean
}
