/*
 * Fetches the personal info, requests email or phone changes, and confirms a change with a
 * confirmation value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation

interface PersonalInfoService {

    fun getPersonalInfo(): PersonalInfo

    fun changeEmail(email: String)

    fun changePhone(phone: String)

    fun confirmChange(confirmation: Confirmation, confirmValue: String)
}
