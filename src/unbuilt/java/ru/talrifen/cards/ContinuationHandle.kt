/*
 * Takes a PaymentState at construction but stores none of it.
 */
package ru.talrifen.cards

internal class ContinuationHandle(state: PaymentState)
