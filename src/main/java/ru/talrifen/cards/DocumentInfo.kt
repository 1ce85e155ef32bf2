/*
 * Pairs a document type with its series-and-number string.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DocumentType

class DocumentInfo(val type: DocumentType, val seriesNumber: String)
