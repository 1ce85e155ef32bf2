/*
 * Thrown when the fine total changes just before paying; isGroupPayment marks payments of several
 * fines.
 */
package ru.tinkoff.mcp.domain.fine.payment

class PaymentAmountChangedException (val isGroupPayment: Boolean) : RuntimeException()
