/*
 * Runs the use case's enable call as a Callable and returns its Boolean.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

class EnableChannelsCallable(private val useCase: FineListChannelsUseCaseImpl) : Callable<Boolean> {

    override fun call(): Boolean = useCase.enable()
}
