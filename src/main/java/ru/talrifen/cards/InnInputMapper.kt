/*
 * Maps INN input text to an Observable. Empty text falls back to the saved INN stream of the
 * presenter's search use case, and any other text is emitted once as is.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.inn.InnSearchUseCaseImpl
import ru.tinkoff.mcp.inn.input.InnInputPresenter
import io.reactivex.Observable
import io.reactivex.functions.Function

class InnInputMapper<T, R>(
        val presenter: InnInputPresenter
) : Function<String, Observable<String>> {
    override fun apply(it: String): Observable<String> {
        return if (it.isEmpty()) {
            (presenter.innSearchUseCase as InnSearchUseCaseImpl).savedInnObservable()
        } else {
            Observable.just(it)
        }
    }
}
