/*
 * Carries an insurance state together with an optional policy, contract number and reference, each
 * defaulting to null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.insurance.InsuranceState
import ru.tinkoff.tisdk.InsurancePolicy

class InsuranceRequest(
        val state: InsuranceState,
        val policy: InsurancePolicy? = null,
        val contractNumber: String? = null,
        val reference: String? = null
)
