/*
 * A stateful request contract whose Params hold documents, portionsDocuments, a nullable pageCount
 * and a hasMore flag.
 */
package ru.talrifen.cards

internal interface DocumentsRequest : StatefulComponent {
    /**
     * Параметры запроса порции документов.
     */
    class Params(
        val documents: Documents,
        val portionsDocuments: List<Documents>,
        val pageCount: Int?,
        val hasMore: Boolean,
    )
}
