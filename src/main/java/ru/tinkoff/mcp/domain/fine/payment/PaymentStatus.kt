package ru.tinkoff.mcp.domain.fine.payment

/**
 * Payment states; PayUseCaseImpl records each new payment as WAITING.
 */
enum class PaymentStatus {
  OK, WAITING, FAILED, SUSPENDED, OTHER;

}
