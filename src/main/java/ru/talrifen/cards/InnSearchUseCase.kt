/*
 * INN lookup and storage as RxJava types. searchInn yields one INN from the person's data, while
 * saveInn and clearFoundInn complete without a value. foundInnMaybe may complete empty,
 * savedInnObservable streams saved values, and state moves through StatefulComponent, where
 * setState accepts null.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.tisdk.subject.Passport

interface InnSearchUseCase : StatefulComponent {

    override fun getState(): State

    override fun setState(state: State?)

    fun clearFoundInn(): Completable

    fun savedInnObservable(): Observable<String>

    fun foundInnMaybe(): Maybe<String>

    fun searchInn(name: Name, birthDate: Date, passport: Passport): Single<String>

    fun saveInn(inn: String): Completable
}
