/*
 * Callable that reports whether a driver license is present, read from the holder's modification
 * document use case.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

class ModificationDocumentCallable<V>(private val holder: OsagoDocumentUseCaseImpl) : Callable<V> {

    /**
     * The downcast throws ClassCastException if the holder holds any other use case
     * implementation.
     */
    @Suppress("unchecked_cast")
    override fun call(): V = (holder.modificationDocumentUseCase as ModificationDocumentUseCaseImpl)
        .hasDriverLicense() as V
}
