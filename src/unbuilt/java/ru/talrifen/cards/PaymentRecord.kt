package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

/**
 * Mutable holder for one payment; amount, reference and details may be null.
 */
class PaymentRecord(
  var payerFullName: DriverFullName,
  var amount: MoneyAmount?,
  var status: PaymentStatus,
  var reference: String?,
  var details: LogoInfo?
)
