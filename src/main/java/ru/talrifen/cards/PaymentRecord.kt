/*
 * Mutable record of one payment's payer, amount, status, reference and details, exposed to Java as
 * plain fields.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.payment.PaymentStatus
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class PaymentRecord(
  @JvmField var payerFullName: DriverFullName,
  @JvmField var amount: MoneyAmount?,
  @JvmField var status: PaymentStatus,
  @JvmField var reference: String?,
  @JvmField var details: LogoInfo?
)
