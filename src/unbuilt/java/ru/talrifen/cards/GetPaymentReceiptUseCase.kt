package ru.talrifen.cards

import io.reactivex.Single
import java.io.File
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PaymentDetails

interface GetPaymentReceiptUseCase {

    fun getPaymentReceipt(fine: Fine): Single<PaymentDetails>

    fun sendReceiptsOnEmailAsync(fines: List<Fine>, email: String)

    fun downloadPaymentReceipt(fine: Fine, file: File)

    fun downloadPaymentOrder(fine: Fine, file: File)
}
