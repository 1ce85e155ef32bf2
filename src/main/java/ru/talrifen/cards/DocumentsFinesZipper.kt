/*
 * Acts as a two-argument RxJava function that combines a documents value and a fines list into one
 * DocumentsAndFines summary. Arguments of other types fail the casts.
 */
package ru.talrifen.cards

import io.reactivex.functions.BiFunction
import ru.tinkoff.mcp.domain.fine.Fine

class DocumentsFinesZipper<T1, T2, R> : BiFunction<Any, Any, Any> {
    override fun apply(documents: Any, fines: Any): Any {
        return FinesSummary.DocumentsAndFines(documents as Documents, fines as List<Fine>)
    }
    
    companion object {
        val instance: DocumentsFinesZipper<Any, Any, Any> = DocumentsFinesZipper()
    }
}
