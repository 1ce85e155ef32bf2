/*
 * An RxJava Function that returns the INN string it receives unchanged.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function
import ru.tinkoff.mcp.inn.input.InnInputPresenter

class InnSearchMapper(private val presenter: InnInputPresenter) : Function<String, String> {

    override fun apply(inn: String): String = inn
}
