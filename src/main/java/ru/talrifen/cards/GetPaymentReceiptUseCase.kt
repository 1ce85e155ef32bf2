/*
 * Gets a fine's payment details as a Single; the Completables email receipts for several fines to
 * one address or download a fine's receipt or order into a file.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails

interface GetPaymentReceiptUseCase {

    fun getPaymentReceipt(fine: Fine): Single<PaymentDetails>

    fun sendReceiptsOnEmailAsync(fines: List<Fine>, email: String): Completable

    fun downloadPaymentReceipt(fine: Fine, file: File): Completable

    fun downloadPaymentOrder(fine: Fine, file: File): Completable
}
