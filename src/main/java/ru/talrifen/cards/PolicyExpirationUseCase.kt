/*
 * Contract for deciding whether an InsurancePolicy counts as expiring soon.
 */
package ru.talrifen.cards

import ru.tinkoff.tisdk.InsurancePolicy

interface PolicyExpirationUseCase {

    fun isPolicyExpiringSoon(policy: InsurancePolicy): Boolean
}
