package ru.talrifen.cards

import io.reactivex.Completable

interface UpdateFinePaymentDetailsUseCase {

    fun updatePaymentDetails(docs: Documents): Completable
}
