/*
 * Initializes a PayUseCase for these fines, with both initialize flags set to false.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase

fun PayUseCase.preparePayment(fines: List<Fine>): Completable = initialize(fines, false, false)
