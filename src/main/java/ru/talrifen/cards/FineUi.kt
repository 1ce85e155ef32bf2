package ru.talrifen.cards

import android.graphics.drawable.Drawable
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.fine.list.model.PaymentUi

/**
 * Контейнер для отображаемых данных о штрафе.
 */
class FineUi(
    val fine: Fine,
    val title: String?,
    val subtitle: String?,
    val protocolDetails: String,
    val date: String?,
    val shortOffence: String,
    val status: CharSequence,
    val price: MoneyAmount,
    val roundedPriceText: String,
    val isPayable: Boolean,
    val priceSuffix: String?,
    val isPaymentAllowed: Boolean,
    val icon: Drawable,
    var paymentUi: PaymentUi?
)
