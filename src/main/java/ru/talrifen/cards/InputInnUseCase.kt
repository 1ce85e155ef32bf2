/*
 * INN number input. updateInn takes the typed number, dispatchInnChanged returns nothing, and
 * stateObservable streams InnBundle values.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable

interface InputInnUseCase : StatefulComponent {

    fun updateInn(number: String): Completable

    fun dispatchInnChanged()

    val stateObservable: Observable<InnContract.InnBundle>
}
