/*
 * Rx error consumer that casts the item to Throwable and logs its message at priority 5, tagged
 * with the use case's class simple name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.widget.UnpaidFinesUseCaseImpl
import io.reactivex.functions.Consumer

internal class UnpaidFinesErrorLogger<T>(val useCase: UnpaidFinesUseCaseImpl) : Consumer<T> {

    override fun accept(t: T?) {
        // 5 is the log priority
        Logger.log(5, useCase::class.java.simpleName, (t as Throwable).message)
    }
}
