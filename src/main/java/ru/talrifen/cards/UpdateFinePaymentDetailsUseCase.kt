/*
 * Updates payment details for documents as a Completable, and fills them into a Fine.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.fine.Fine

interface UpdateFinePaymentDetailsUseCase {

    fun updatePaymentDetails(docs: Documents): Completable

    fun fillPaymentDetails(fine: Fine)
}
