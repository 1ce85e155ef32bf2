/*
 * Single-method contract that fills payment details from a given fine.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine

interface FinePaymentInteractor {

    fun fillPaymentDetails(fine: Fine)
}
