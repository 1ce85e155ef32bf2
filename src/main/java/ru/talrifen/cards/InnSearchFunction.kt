/*
 * Turns an INN bundle into a Completable. A valid bundle saves its number and then runs
 * clearFoundInn. Any other validation gives an immediate InnValidationException error.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.inn.input.InnInputPresenter
import io.reactivex.Completable
import io.reactivex.functions.Function

class InnSearchFunction<T, R>(private val presenter: InnInputPresenter) : Function<Any, Any> {
    override fun apply(_bundle: Any): Any {
        val bundle = _bundle as InnContract.InnBundle
        return if (bundle.validation === Validation.Valid) {
            // A bundle that is valid but has a null number throws here instead of returning an
            // error Completable.
            presenter.innSearchUseCase.saveInn(requireNotNull(bundle.innNumber))
                .andThen(presenter.innSearchUseCase.clearFoundInn())
        } else Completable.error(InnInputPresenter.InnValidationException())
    }
}
