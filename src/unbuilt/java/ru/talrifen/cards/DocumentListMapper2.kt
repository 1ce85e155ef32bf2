/*
 * Rx function that maps each FineState to its document item, keeping order and size.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function

object DocumentListMapper2 : Function<List<FineState>, List<*>> {
    override fun apply(input: List<FineState>): List<*> = input.map {
        it.toDocumentItem()
    }
}
