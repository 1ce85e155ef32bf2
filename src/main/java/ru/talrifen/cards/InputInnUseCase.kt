package ru.talrifen.cards

import io.reactivex.Completable

interface InputInnUseCase : StatefulComponent {

    fun updateInn(number: String): Completable

    fun dispatchInnChanged()
}
