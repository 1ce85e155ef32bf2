/*
 * Wraps a single ModificationDocumentUseCase in a read-only property.
 */
package ru.talrifen.cards

class ModificationDocumentHolder(val modificationDocumentUseCase: ModificationDocumentUseCase)
