/*
 * Keeps the InnSearchPresenter it was built with. Each triple of full name, birth date and
 * passport bundles reaches onInnDataUpdate unchanged: nothing is stored, filtered or copied here.
 */
package ru.tinkoff.mcp.inn.search

import ru.talrifen.cards.InputInnDataUseCase.BirthDateBundle
import ru.talrifen.cards.InputInnDataUseCase.FullNameBundle
import ru.talrifen.cards.PassportVerification.PassportBundle

/**
 * Function object that passes each data triple to onInnDataUpdate, so the presenter can be used as
 * a plain callback.
 */
class OnInnDataUpdateCallback(private val presenter: InnSearchPresenter) :
    (Triple<FullNameBundle, BirthDateBundle, PassportBundle>) -> Unit {
    override fun invoke(triple: Triple<FullNameBundle, BirthDateBundle, PassportBundle>) {
        presenter.onInnDataUpdate(triple)
    }
}
