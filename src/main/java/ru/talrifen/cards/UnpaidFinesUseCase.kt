/*
 * Exposes the unpaid fines state as an Observable stream.
 */
package ru.talrifen.cards

import io.reactivex.Observable

interface UnpaidFinesUseCase {

    val state: Observable<FinesState>
}
